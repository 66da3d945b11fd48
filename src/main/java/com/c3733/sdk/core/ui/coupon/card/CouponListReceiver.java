package com.c3733.sdk.core.ui.coupon.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the coupon centre page when the refresh-coupon broadcast arrives.
 */
final class CouponListReceiver extends BroadcastReceiver {

    private CouponListPage owner;

    CouponListReceiver(CouponListPage page) {
        owner = page;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.requestCoupons(owner.type);
    }
}
