/*
 * Passes each onRefresh call from the refresh widget to the owning ListFloatView's refreshList.
 */
package com.c3733.sdk.core.ui.floatview.view;

final class RefreshCallback implements com.c3733.sdk.core.widget.OnRefreshListener {

    private ListFloatView owner;

    RefreshCallback(ListFloatView owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.refreshList();
    }
}
