package com.c3733.sdk.core.ui.pay.page;

/**
 * Back on a pay-window page: the web page goes back while it can, otherwise the pay window goes back
 * one page (PaymentActivity.goBack, which closes with an order query from the first page).
 */
final class PayBackTask implements Runnable {
    private PayWebPage page;

    PayBackTask(PayWebPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (page.webView.canGoBack()) {
            page.webView.goBack();
        } else {
            page.activity.goBack();
        }
    }
}
