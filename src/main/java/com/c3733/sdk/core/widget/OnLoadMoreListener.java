package com.c3733.sdk.core.widget;

/**
 * PullRefreshListView: the list came to rest at its bottom (or the footer was tapped).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
