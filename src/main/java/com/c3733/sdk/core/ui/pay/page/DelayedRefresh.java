package com.c3733.sdk.core.ui.pay.page;

/**
 * Reloads the record list after an order was closed.
 */
final class DelayedRefresh implements Runnable {
    private CancelRequestCallback callback;

    DelayedRefresh(CancelRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.detailView.listView.refresh();
    }
}
