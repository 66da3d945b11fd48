package com.c3733.sdk.core.widget;

/**
 * TabBar: a tab was tapped; id is the tab's id.
 */
public interface OnTabSelectedListener {
    void onTabSelected(int id);
}
