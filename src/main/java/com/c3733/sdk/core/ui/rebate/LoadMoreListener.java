/*
 * Forwards the list's load-more event to the owning page and requests the page number held in its
 * pageIndex.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class LoadMoreListener implements OnLoadMoreListener {

	private RebateListPage owner;

	LoadMoreListener(RebateListPage view) {
		owner = view;
	}

	@Override
	public final void onLoadMore() {
		owner.loadPage(owner.pageIndex);
	}
}
