package com.c3733.sdk.core.ui.coupon.card;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

/**
 * Asks a my-coupons page for its next page; page only moves on after a non-empty page.
 */
final class CouponLoadMoreListener implements OnLoadMoreListener {

    private CouponListView owner;

    CouponLoadMoreListener(CouponListView view) {
        owner = view;
    }

    @Override
    public final void onLoadMore() {
        owner.loadPage(owner.page);
    }
}
