package com.c3733.sdk.core.ui.pay.page;

/**
 * Back on the pay page: the web page goes back while it can, otherwise the pay window closes with an
 * order query.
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
            page.activity.close(true);
        }
    }
}
