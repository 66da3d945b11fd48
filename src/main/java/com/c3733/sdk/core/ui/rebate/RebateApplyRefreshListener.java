/*
 * The pull-to-refresh handler of a RebateView. It restarts loading from the first page.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnRefreshListener;

/**
 * Pull-to-refresh handler for a RebateView.
 */
final class RebateApplyRefreshListener implements OnRefreshListener {

	private RebateView owner;

	RebateApplyRefreshListener(RebateView view) {
		owner = view;
	}

	@Override
	public final void onRefresh() {
		// Resetting before loadPage means the request carries page 1, not the page that load-more
		// would fetch next.
		owner.pageIndex = 1;
		owner.loadPage(owner.pageIndex);
	}
}
