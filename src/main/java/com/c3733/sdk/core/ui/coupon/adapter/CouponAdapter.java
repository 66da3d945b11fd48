/*
 * Supplies rows for a coupon list: one CouponItemView per Coupon, or a single EmptyDataView row
 * when the list is null or empty. getCount chooses between these modes by setting the empty flag,
 * which getView reads. ListView calls getCount before asking for views. Each row gets a
 * CouponItemClickListener holding this adapter and its Coupon. notifyCouponClick passes clicks on
 * to the registered CouponClickListener.
 */
package com.c3733.sdk.core.ui.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.coupon.card.CouponItemView;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class CouponAdapter extends BaseAdapter {

    /**
     * This adapter does not modify the list. Whoever changes it must call notifyDataSetChanged.
     */
    List coupons;

    private Context context;
    /**
     * getCount sets this flag and getView reads it, so both follow the same list state.
     */
    private boolean empty;

    CouponClickListener listener;

    /**
     * The two-argument constructor sets this to -1. It is passed unchanged to each row's
     * bindCoupon.
     */
    int displayType;

    public CouponAdapter(Context context, List coupons) {
        this(context, coupons, -1);
    }

    public CouponAdapter(Context context, List coupons, int displayType) {
        this.context = context;
        this.coupons = coupons;
        this.displayType = displayType;
    }

    // Forwards an item click to the registered listener, if any
    final void notifyCouponClick(Coupon coupon, int position) {
        if (listener != null) {
            listener.onCouponClick(coupon, position);
        }
    }

    public final void setOnCouponClickListener(CouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        // Returning 1 for an empty list leaves room for the single placeholder row.
        if (coupons == null || coupons.isEmpty()) {
            empty = true;
            return 1;
        }
        empty = false;
        return coupons.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem and getItemId carry no data. Clicks deliver the Coupon through the listener
        // instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final View result;

        if (empty) {
            // The placeholder is built fresh on every call and is never recycled.
            EmptyDataView tv = new EmptyDataView(context);
            tv.setMessage(Strings.COUPON_LIST_EMPTY);
            result = tv;
        } else {
            CouponItemView itemView;

            // Only a CouponItemView is reused. Any other recycled view, such as an old
            // placeholder, is replaced.
            if (convertView == null || !(convertView instanceof CouponItemView)) {
                itemView = new CouponItemView(context);
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                result = itemView;
            } else {
                itemView = (CouponItemView) convertView;
                result = itemView;
            }
            Coupon coupon = (Coupon) coupons.get(position);
            itemView.bindCoupon(coupon, displayType);
            // A new listener is created on every bind so a recycled row reports its current
            // coupon, not the one it showed before.
            itemView.setOnClickListener(new CouponItemClickListener(this, coupon));
        }

        return result;
    }
}
