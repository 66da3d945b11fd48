/*
 * Pull-to-refresh handler: it resets the notice list to page 1 and reloads it, and the callback
 * then replaces the items rather than appending to them.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnRefreshListener;

final class NoticeRefreshListener implements OnRefreshListener {

    private NoticeListView owner;

    NoticeRefreshListener(NoticeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.page = 1;
        owner.loadPage(owner.page);
    }
}
