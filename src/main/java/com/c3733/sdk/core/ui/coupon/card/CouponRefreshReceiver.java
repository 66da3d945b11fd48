package com.c3733.sdk.core.ui.coupon.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads a my-coupons page from page 1 when the refresh-coupon broadcast arrives.
 */
final class CouponRefreshReceiver extends BroadcastReceiver {

    private CouponListView owner;

    CouponRefreshReceiver(CouponListView view) {
        owner = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.page = 1;
        owner.loadPage(owner.page);
    }
}
