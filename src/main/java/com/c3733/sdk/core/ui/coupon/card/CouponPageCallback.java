/*
 * Applies one getMyCoupons response to a CouponListView. The requested page number decides the
 * behaviour. Page 1 replaces the items and, on failure, swaps the list for the error text, while
 * later pages append and report errors only by toast. A non-empty page advances the view's page
 * counter and re-enables load more; an empty one ends paging through the footer.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class CouponPageCallback extends ResultCallback {

    private CouponListView owner;
    private int requestPage;

    CouponPageCallback(CouponListView owner, int requestPage) {
        super();
        this.owner = owner;
        this.requestPage = requestPage;
    }

    @Override
    public void onFailure(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            SdkUtils.showToast(message);
        }
        owner.listView.finishLoadMore();
        // Only a failed first page replaces the list with the error text; a failed append keeps
        // the loaded items and just shows the toast.
        if (requestPage == 1) {
            owner.listView.setVisibility(View.INVISIBLE);
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.emptyView.setText((message != null ? message : "") + "\n" + Strings.RETRY_HINT);
        }
    }

    @Override
    public void onSuccess(ApiResponse resp) {
        owner.listView.finishLoadMore();
        owner.emptyView.setVisibility(View.INVISIBLE);
        owner.listView.setVisibility(View.VISIBLE);

        // Coupons are parsed into a local list first. A JSONException midway therefore leaves
        // owner.items untouched, because the clear below has not run yet.
        List list = new ArrayList();
        if (resp.isSuccess()) {
            try {
                JSONArray ary = resp.getJSONArray("list");
                if (ary != null) {
                    for (int i = 0, n = ary.length(); i < n; i++) {
                        list.add(new Coupon(ary.getJSONObject(i)));
                    }
                    // A first page replaces the items, for example after a retry from the empty
                    // view.
                    if (requestPage == 1) {
                        owner.items.clear();
                    }
                    if (list.size() > 0) {
                        owner.items.addAll(list);
                        // The counter advances only on a non-empty page: requesting page 1 and
                        // getting 10 coupons moves page from 1 to 2.
                        owner.page++;
                        owner.listView.showLoadMore(false);
                    } else {
                        // An empty first page hides the footer; an empty later page shows the
                        // end-of-data footer instead.
                        if (requestPage == 1) {
                            owner.listView.hideFooter();
                        } else {
                            owner.listView.showNoMoreData();
                        }
                    }
                    owner.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        } else {
            // On a non-success response the list stays visible with its old items, and only a
            // toast reports the message.
            SdkUtils.showToast(resp.getMessage());
        }
    }
}
