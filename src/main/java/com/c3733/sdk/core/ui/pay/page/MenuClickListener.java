/*
 * A click listener that shows the page's menu popup.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.view.View;

/**
 * Opens the page's title-bar menu.
 */
final class MenuClickListener implements View.OnClickListener {
    private PaymentPage page;

    MenuClickListener(PaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // menuPopup must already be set on the page when the click arrives.
        page.menuPopup.show();
    }
}
