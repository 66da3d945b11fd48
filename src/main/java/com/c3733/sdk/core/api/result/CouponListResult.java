/*
 * Builds one page of coupons from an API response by turning each entry of the list array into a
 * Coupon and reading the has_more flag.
 */
package com.c3733.sdk.core.api.result;

import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.view.ApiResponse;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of coupons: data.list[] and whether more pages follow (data.has_more).
 */
public class CouponListResult {
    public List coupons = new ArrayList();
    public boolean hasMore;

    public CouponListResult(ApiResponse response) {
        JSONArray list = response.getJSONArray("list");
        // With no list array the page stays empty, and has_more likewise falls back to false when
        // it is absent.
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                coupons.add(new Coupon(list.optJSONObject(i)));
            }
        }
        hasMore = response.getBoolean("has_more", false);
    }
}
