package com.c3733.sdk.core.ui.coupon.card;

import com.c3733.sdk.core.widget.OnRefreshListener;

/**
 * Pull-to-refresh of a coupon list: the centre page reloads its list, a my-coupons page starts
 * again at page 1.
 */
final class CouponRefreshListener implements OnRefreshListener {

    private CouponListPage page;
    private CouponListView view;

    CouponRefreshListener(CouponListPage page) {
        this.page = page;
    }

    CouponRefreshListener(CouponListView view) {
        this.view = view;
    }

    @Override
    public final void onRefresh() {
        if (page != null) {
            page.requestCoupons(page.type);
        } else {
            view.page = 1;
            view.loadPage(view.page);
        }
    }
}
