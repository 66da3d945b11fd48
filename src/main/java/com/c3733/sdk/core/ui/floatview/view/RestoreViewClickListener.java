package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;

/**
 * Back-button handler of a page shown on the menu: it goes back to the page before.
 */
final class RestoreViewClickListener implements View.OnClickListener {
    private FloatMenuView menuView;

    RestoreViewClickListener(FloatMenuView menu) {
        this.menuView = menu;
    }

    @Override
    public void onClick(View v) {
        menuView.restoreView();
    }
}
