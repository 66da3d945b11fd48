package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

/**
 * Load-more handler for a RebateView.
 */
final class LoadMoreListener4 implements OnLoadMoreListener {

	private RebateView owner;

	LoadMoreListener4(RebateView view) {
		owner = view;
	}

	@Override
	public final void onLoadMore() {
		owner.loadPage(owner.pageIndex);
	}
}
