package com.c3733.sdk.core.ui.coupon.card;

import com.c3733.sdk.core.api.Coupon;

/**
 * A tap on a coupon of the centre list opens its detail, with the receive button (type -1).
 */
final class CouponClickListener implements com.c3733.sdk.core.ui.coupon.adapter.CouponClickListener {

    private CouponListPage owner;

    CouponClickListener(CouponListPage page) {
        owner = page;
    }

    @Override
    public final void onCouponClick(Coupon coupon, int position) {
        owner.panel.showCouponCard(coupon, -1);
    }
}
