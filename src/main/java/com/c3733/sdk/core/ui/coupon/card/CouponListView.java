/*
 * Shows one category of the user's coupons in a pull-to-refresh list, with a tappable error text
 * underneath that appears when loading fails. Each request goes through SdkApiClient.getMyCoupons
 * with a CouponPageCallback, which writes back into the package-visible listView, emptyView,
 * adapter, page and items fields. While attached, the view listens for the refresh broadcast named
 * by SdkUtils and keeps its scroll position across detach and reattach.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.coupon.adapter.CouponAdapter;
import com.c3733.sdk.core.ui.floatview.view.DragStateChecker;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public final class CouponListView extends BaseScreenLayout implements DragStateChecker {

    /**
     * The coupon category, passed both to the adapter and to every getMyCoupons request.
     */
    private int type;

    PullRefreshListView listView;
    TextView emptyView;
    CouponAdapter adapter;
    /**
     * The next page to request. It is package-visible so CouponPageCallback can advance it after a
     * non-empty page.
     */
    int page = 1;
    /**
     * Shared with the adapter, so callbacks edit it in place and then call notifyDataSetChanged.
     */
    List items;

    private CouponRefreshReceiver receiver;

    /**
     * The scroll position is captured on detach and restored on the next attach, so leaving and
     * returning keeps the list where it was.
     */
    private int savedFirstPosition;
    private int savedOffset;

    public CouponListView(Context context, int type) {
        super(context);
        this.type = type;
        setBackgroundColor(0xfff2f2f2);

        emptyView = ApiResponse.createSimpleTextView(context, Strings.RETRY_HINT, 0xff888888, getPixelWith750(26));
        emptyView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added before the list, so the list covers it; the callback toggles the visibility of the
        // two.
        addView(emptyView, params);
        emptyView.setOnClickListener(this);

        listView = new PullRefreshListView(context);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setClipToPadding(false);
        items = new ArrayList();
        adapter = new CouponAdapter(getContext(), items, this.type);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new CouponLoadMoreListener(this));
        listView.setOnRefreshListener(new CouponRefreshListener(this));

        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(listView, params);

        page = 1;
        // Loading starts in the constructor, so each instance fires its first request as soon as
        // it is created.
        loadPage(page);
    }

    void loadPage(int page) {
        // Each request gets a new callback that carries the page number, so the response can tell
        // a first load from an append.
        SdkApiClient.getMyCoupons(type, page, new CouponPageCallback(this, page));
    }

    @Override
    protected void initViews(Context context) {
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onClick(View v) {
        // Tapping the error text restarts from page 1, which replaces the items when that load
        // succeeds.
        if (v == emptyView) {
            emptyView.setVisibility(View.INVISIBLE);
            page = 1;
            loadPage(page);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册刷新优惠券列表广播
        String action = SdkUtils.getRefreshCouponAction(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        receiver = new CouponRefreshReceiver(this);
        // A fresh receiver is registered on each attach and unregistered on detach, so the two
        // calls must stay paired.
        getContext().registerReceiver(receiver, filter);
        if (listView != null) {
            listView.setSelectionFromTop(savedFirstPosition, savedOffset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
        }
        super.onDetachedFromWindow();
        if (listView != null) {
            // getTop of the first child is its offset from the list top, negative when it is
            // partly scrolled off. With no children the offset is 0.
            savedFirstPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            savedOffset = v == null ? 0 : v.getTop();
        }
    }

    @Override
    public boolean canDrag() {
        // Both DragStateChecker checks return false for this view.
        return false;
    }

    @Override
    public boolean canSnap() {
        return false;
    }
}
