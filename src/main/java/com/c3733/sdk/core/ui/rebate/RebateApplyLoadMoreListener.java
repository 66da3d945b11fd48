/*
 * The load-more handler of a RebateView. It requests the page number stored on the view.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

/**
 * Load-more handler for a RebateView.
 */
final class RebateApplyLoadMoreListener implements OnLoadMoreListener {

	private RebateView owner;

	RebateApplyLoadMoreListener(RebateView view) {
		owner = view;
	}

	@Override
	public final void onLoadMore() {
		// RebateApplyListCallback advances pageIndex only after a non-empty page, so after an
		// empty reply the same page is asked for again.
		owner.loadPage(owner.pageIndex);
	}
}
