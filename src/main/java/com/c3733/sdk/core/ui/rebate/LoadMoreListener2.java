package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class LoadMoreListener2 implements OnLoadMoreListener {
    private RebateListView owner;

    LoadMoreListener2(RebateListView rebateListView) {
        this.owner = rebateListView;
    }

    @Override
    public final void onLoadMore() {
        // pageIndex is not changed here, so repeated triggers request the same page.
        this.owner.loadPage(this.owner.pageIndex);
    }
}
