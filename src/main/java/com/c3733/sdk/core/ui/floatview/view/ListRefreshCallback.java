/*
 * Passes an ActionCallback refresh request back to the list view, which reloads its entries
 * through refreshList.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.ui.list.dialog.ActionCallback;

final class ListRefreshCallback implements ActionCallback {
	
	private ListFloatView owner;
	
	ListRefreshCallback(ListFloatView owner) {
		this.owner = owner;
	}

	@Override
	public final void onRefreshRequested() {
		this.owner.refreshList();
	}

}
