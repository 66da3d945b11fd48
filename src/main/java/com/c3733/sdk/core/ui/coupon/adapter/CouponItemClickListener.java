package com.c3733.sdk.core.ui.coupon.adapter;

import android.view.View;

import com.c3733.sdk.core.api.Coupon;

/**
 * Row tap of one coupon, handed to the adapter's listener with the coupon's place in the list.
 */
final class CouponItemClickListener implements View.OnClickListener {

    private CouponAdapter adapter;
    private Coupon coupon;

    CouponItemClickListener(CouponAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View v) {
        adapter.notifyCouponClick(coupon, adapter.coupons.indexOf(coupon));
    }
}
