/*
 * Forwards the list's load-more event to its RebateListView, asking it to load the page stored in
 * that view's pageIndex.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class FeedbackLoadMoreListener implements OnLoadMoreListener {
    private RebateListView owner;

    FeedbackLoadMoreListener(RebateListView rebateListView) {
        this.owner = rebateListView;
    }

    @Override
    public final void onLoadMore() {
        this.owner.loadPage(this.owner.pageIndex);
    }
}
