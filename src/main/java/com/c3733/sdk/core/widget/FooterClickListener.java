package com.c3733.sdk.core.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * A tap on the list footer asks for the next page, as coming to rest at the bottom does (the same
 * guards apply: not while loading, not after the end).
 */
final class FooterClickListener implements View.OnClickListener {
    private final PullRefreshListView listView;

    FooterClickListener(PullRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
