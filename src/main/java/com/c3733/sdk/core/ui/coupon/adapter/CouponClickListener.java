package com.c3733.sdk.core.ui.coupon.adapter;

import com.c3733.sdk.core.api.Coupon;

/**
 * Told when a coupon row of CouponAdapter is tapped.
 */
public interface CouponClickListener {

    void onCouponClick(Coupon coupon, int position);
}
