package com.c3733.sdk.core.ui.floatview;

/**
 * The menu panel as the "mine" page sees it. FloatMenuView implements it.
 */
public interface FloatController extends FloatHost {
    void refreshData();

    void collapse();

    void showSettingsTab();
}
