/*
 * Load-more handler for the notice list: it requests owner.page, which NoticeListCallback has
 * already moved past the last non-empty page.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class NoticeLoadMoreListener implements OnLoadMoreListener {

    private NoticeListView owner;

    NoticeLoadMoreListener(NoticeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadPage(owner.page);
    }
}
