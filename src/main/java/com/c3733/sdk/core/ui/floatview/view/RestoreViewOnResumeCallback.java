/*
 * Close listener for titled web pages: pops one level when possible, and restoreView then runs the
 * pending data refresh.
 */
package com.c3733.sdk.core.ui.floatview.view;

final class RestoreViewOnResumeCallback implements CloseListener {
    private FloatMenuView menuView;

    RestoreViewOnResumeCallback(FloatMenuView menu) {
        this.menuView = menu;
    }

    @Override
    public void onClose() {
        if (menuView.viewStack.canGoBack()) {
            menuView.restoreView();
        }
    }
}
