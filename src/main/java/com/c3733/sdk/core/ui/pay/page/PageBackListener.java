/*
 * Handles taps on the back arrow: it calls the pay window's goBack unless the page reports that it
 * intercepts back itself.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.view.View;

final class PageBackListener implements View.OnClickListener {

    private PaymentPage page;

    PageBackListener(PaymentPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (!page.isBackIntercepted()) {
            page.activity.goBack();
        }
    }
}
