/*
 * Pull-to-refresh restarts the owning page at page 1, and loading page 1 makes the callback
 * replace the existing items.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {

	private RebateListPage owner;

	RefreshListener(RebateListPage view) {
		owner = view;
	}

	@Override
	public final void onRefresh() {
		owner.pageIndex = 1;
		owner.loadPage(owner.pageIndex);
	}
}
