package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class LoadMoreListener3 implements OnLoadMoreListener {

    private NoticeListView owner;

    LoadMoreListener3(NoticeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        // This requests the stored page, so after an empty reply the same page is tried again.
        owner.loadPage(owner.page);
    }
}
