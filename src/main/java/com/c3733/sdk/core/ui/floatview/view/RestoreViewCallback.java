/*
 * Close listener for untitled web pages: pops back one level, and only when a page sits above the
 * root.
 */
package com.c3733.sdk.core.ui.floatview.view;

final class RestoreViewCallback implements CloseListener {
    private FloatMenuView menuView;

    RestoreViewCallback(FloatMenuView menu) {
        this.menuView = menu;
    }

    @Override
    public void onClose() {
        if (menuView.viewStack.canGoBack()) {
            menuView.restoreView();
        }
    }
}
