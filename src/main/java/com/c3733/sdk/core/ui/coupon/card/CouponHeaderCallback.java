/*
 * Handles the result of a coupon list request made for a CouponListPage, writing straight into
 * that page's fields. It clears the loading flag and ends the load-more state. It then either
 * shows the list, replacing the coupons with the parsed page, or shows the empty view with the
 * server message plus a retry hint.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.result.CouponListResult;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.view.ApiResponse;

final class CouponHeaderCallback extends ResultCallback {

    private CouponListPage owner;
    /**
     * A value of 1 selects the VIP header card; any other value selects the normal one.
     */
    private int mode;

    CouponHeaderCallback(CouponListPage owner, int mode) {
        super();
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onFailure(int code, String message) {
        owner.loading = false;
        if (!TextUtils.isEmpty(message)) {
            SdkUtils.showToast(message);
        }
        owner.listView.finishLoadMore();
        owner.listView.setVisibility(View.INVISIBLE);
        owner.emptyView.setVisibility(View.VISIBLE);
        // A null message still yields the retry hint, on its own line after an empty first line.
        owner.emptyView.setText((message != null ? message : "") + "\n" + Strings.RETRY_HINT);
    }

    @Override
    public void onSuccess(ApiResponse resp) {
        owner.loading = false;
        owner.listView.finishLoadMore();
        if (resp.isSuccess()) {
            owner.coupons.clear();
            CouponListResult pager = new CouponListResult(resp);
            if (pager.coupons != null && !pager.coupons.isEmpty()) {
                owner.coupons.addAll(pager.coupons);
            }
            // The header card is added at most once. That happens only when the result has no
            // further pages or mode is 1, the SdkUtils flag is off, and the list has no header
            // yet. For example, a second successful load with a header already present skips this
            // block.
            if ((!pager.hasMore || mode == 1) && !SdkUtils.isFlagEnabled() && owner.listView.getHeaderViewsCount() == 0) {
                owner.listView.addHeaderView(owner.loader);
                owner.loader.setVip(mode == 1);
            }
            owner.adapter.notifyDataSetChanged();
            owner.emptyView.setVisibility(View.INVISIBLE);
            owner.listView.setVisibility(View.VISIBLE);
        } else {
            owner.listView.setVisibility(View.INVISIBLE);
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.emptyView.setText((resp.getMessage() != null ? resp.getMessage() : "") + "\n" + Strings.RETRY_HINT);
        }
    }
}
