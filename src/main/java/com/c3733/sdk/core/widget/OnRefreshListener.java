package com.c3733.sdk.core.widget;

/**
 * PullRefreshListView: the list was pulled down and released past the header.
 */
public interface OnRefreshListener {
    void onRefresh();
}
