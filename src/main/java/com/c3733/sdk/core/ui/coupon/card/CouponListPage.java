/*
 * One tab page of the coupon panel: a pull-to-refresh list backed by a coupon list and
 * CouponAdapter, plus an empty-state hint that retries when tapped. The constructor builds the
 * views itself and sends the first request. Later requests come from a tap on the empty hint and
 * from the window becoming visible again. requestCoupons passes the page and its type to
 * CouponHeaderCallback. The fields are package-visible, and the helper objects built here (the
 * click, refresh, broadcast and release helpers) each receive this page.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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

public final class CouponListPage extends BaseScreenLayout
        implements DragStateChecker {

    TextView emptyView;
    PullRefreshListView listView;
    CouponCardView loader;
    /**
     * The same list instance is handed to CouponAdapter, so replacing this field would leave the
     * adapter on the old list.
     */
    List coupons;
    CouponAdapter adapter;

    int type;
    /**
     * Set by requestCoupons before a request is sent; while it is true, further calls send
     * nothing.
     */
    boolean loading = false;

    CouponPanel panel;

    CouponListReceiver receiver;

    public CouponListPage(Context context, CouponPanel host, int type) {
        super(context);
        panel = host;
        this.setBackgroundColor(0xFFF2F2F2);
        emptyView = ApiResponse.createSimpleTextView(context, Strings.emptyHint, Color.GRAY, getPixelWith750(26));
        emptyView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams emptyViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(emptyView, emptyViewParams);
        // The empty hint doubles as a retry button, handled in onClick.
        emptyView.setOnClickListener(this);
        listView = new PullRefreshListView(context);

        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setClipToPadding(false);
        loader = new CouponCardView(context, host);
        coupons = new ArrayList();
        adapter = new CouponAdapter(getContext(), coupons);
        adapter.setOnCouponClickListener(new CouponClickListener(this));
        listView.setAdapter(adapter);
        listView.hideFooter();
        listView.setOnRefreshListener(new CouponRefreshListener(this));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(listView, params);
        this.type = type;
        // Uses the constructor argument, which equals the type field just set.
        requestCoupons(type);
    }

    void requestCoupons(int type) {
        // Stops the constructor, the visibility change and an empty-hint tap from starting
        // overlapping requests.
        if (!loading) {
            loading = true;
            SdkApiClient.getCouponSdk(type, new CouponHeaderCallback(this, type));
        }
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void initViews(Context context) {
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final boolean canDrag() {
        // Neither dragging nor snapping is allowed while this page handles the touch.
        return false;
    }

    @Override
    public final boolean canSnap() {
        return false;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        String action = SdkUtils.getRefreshCouponAction(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        receiver = new CouponListReceiver(this);
        // The receiver listens for the broadcast action that SdkUtils.getRefreshCouponAction
        // returns for this context.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public final void onClick(View v) {
        if (v == emptyView) {
            // INVISIBLE rather than GONE, so the hint keeps its layout space while the retry runs.
            emptyView.setVisibility(View.INVISIBLE);
            requestCoupons(type);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // ReleaseRunnable runs 5 ms later on a Handler for the current thread, not inline during
        // detach.
        new Handler().postDelayed(new ReleaseRunnable(this), 5);
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case View.VISIBLE:
                // Each return to visibility asks for a reload, subject to the loading guard; other
                // visibility values do nothing.
                requestCoupons(type);
                break;
            default:
                break;
        }
    }

}
