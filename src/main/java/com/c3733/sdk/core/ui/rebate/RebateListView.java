/*
 * A full-screen pull-to-refresh card list that requests its first page as soon as it is built,
 * through SdkApiClient.getFeedbackInform with a FeedbackListCallback. The list, adapter, items,
 * pageIndex and emptyView are package-visible, and FeedbackLoadMoreListener reads pageIndex from
 * here to choose the page to load. Tapping the empty-state text reloads page 1. The scroll
 * position is saved on detach and restored on the next attach. canDrag and canSnap always return
 * false.
 */
package com.c3733.sdk.core.ui.rebate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.dialog.list.CardAdapter;
import com.c3733.sdk.core.ui.floatview.view.DragStateChecker;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public final class RebateListView extends BaseScreenLayout implements DragStateChecker {
    CardAdapter adapter;
    ItemCountListener listener;
    PullRefreshListView list;
    int pageIndex;
    List items;
    TextView emptyView;
    /**
     * These fields hold the first visible position and the pixel top of that row, saved on detach
     * and applied on attach. Both start at 0, so the first attach shows the top of the list.
     */
    private int scrollPosition, scrollOffset;

    public RebateListView(Context context) {
        super(context);
        this.pageIndex = 1;
        setBackgroundColor(-855310);
        this.emptyView = ApiResponse.createSimpleTextView(context, Strings.EMPTY_MESSAGE, Color.GRAY, getPixelWith750(26));
        this.emptyView.setVisibility(View.GONE);
        addView(this.emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The empty view doubles as a retry button; onClick reloads from page 1 when it is tapped.
        this.emptyView.setOnClickListener(this);
        this.list = new PullRefreshListView(context);
        this.list.setDividerHeight(0);
        this.list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.list.setClipToPadding(false);
        this.items = new ArrayList();
        this.adapter = new CardAdapter(getContext(), this.items);
        this.list.setAdapter(this.adapter);
        this.list.setOnRefreshListener(new FeedbackRefreshListener(this));
        this.list.setOnLoadMoreListener(new FeedbackLoadMoreListener(this));
        addView(this.list, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.pageIndex = 1;
        // The first request goes out from the constructor, before the view is attached anywhere.
        loadPage(this.pageIndex);
    }

    void loadPage(int page) {
        SdkApiClient.getFeedbackInform(page, new FeedbackListCallback(this, page));
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void initViews(Context context) {
    }

    public final void setListener(ItemCountListener itemCountListener) {
        this.listener = itemCountListener;
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final boolean canDrag() {
        return false;
    }

    @Override
    public final boolean canSnap() {
        return false;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.list != null) {
            // Restoring by row and pixel offset puts the user back exactly where they were, not
            // just at the start of the same row.
            this.list.setSelectionFromTop(this.scrollPosition, this.scrollOffset);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.emptyView) {
            // INVISIBLE keeps the empty view's space while it is hidden during the reload.
            this.emptyView.setVisibility(View.INVISIBLE);
            this.pageIndex = 1;
            loadPage(this.pageIndex);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The offset stays 0 when the list has no child, for example when it is empty.
        int offset = 0;
        super.onDetachedFromWindow();
        if (this.list != null) {
            this.scrollPosition = this.list.getFirstVisiblePosition();
            View firstChild = this.list.getChildAt(0);
            if (firstChild != null) {
                // The first child's top is negative when that row is partly scrolled off, and
                // keeping it lets the restore land on the same pixel.
                offset = firstChild.getTop();
            }
            this.scrollOffset = offset;
        }
    }
}
