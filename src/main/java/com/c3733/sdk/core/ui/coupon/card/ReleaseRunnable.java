package com.c3733.sdk.core.ui.coupon.card;

import android.content.BroadcastReceiver;

/**
 * Unregisters the receiver that the page registered on its last attach.
 */
final class ReleaseRunnable implements Runnable {

    private CouponListPage owner;
    private BroadcastReceiver receiver;

    ReleaseRunnable(CouponListPage page) {
        owner = page;
        receiver = page.receiver;
    }

    @Override
    public final void run() {
        if (receiver != null) {
            owner.getContext().unregisterReceiver(receiver);
        }
    }
}
