/*
 * The pull-to-refresh handler of a RebateListView. It resets the shared pageIndex and then asks
 * the view to load that page.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.widget.OnRefreshListener;

final class FeedbackRefreshListener implements OnRefreshListener {
    private RebateListView owner;

    FeedbackRefreshListener(RebateListView rebateListView) {
        this.owner = rebateListView;
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        this.owner.pageIndex = 1;
        // The reset value is read back after assignment, so the request is always for page 1.
        this.owner.loadPage(this.owner.pageIndex);
    }
}
