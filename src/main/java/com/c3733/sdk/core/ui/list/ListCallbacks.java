package com.c3733.sdk.core.ui.list;

import com.c3733.sdk.core.util.DrawableUtil;

/**
 * What a sub-account list page (ListFloatView) offers its adapter and rows; onRefresh reloads the
 * list (after a rename, for one).
 */
public interface ListCallbacks {
    void onListStateChanged(int state);

    void onDataChanged(DrawableUtil item);

    void onStart();

    void onStop();

    boolean isLoading();

    void onResume();

    void onPause();

    void onRefresh();
}
