/*
 * A ListView with pull-down refresh and scroll-to-bottom load-more. dispatchTouchEvent tracks a
 * drag from the touch-down point and feeds it to an OverscrollHelper while the list is at the top.
 * On release the helper either starts a refresh, once the pull reaches headerThreshold, or springs
 * back. onScroll records whether the list is at the top or bottom, and onScrollStateChanged uses
 * that to request more data when scrolling stops at the bottom. Callers must call finishLoadMore
 * before another load can start, and can stop loading with showNoMoreData or hideFooter.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.view.ApiResponse;

public final class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private PointF touchStart;
    private int touchSlop;
    private boolean dragging;
    private boolean atTop;
    private boolean atBottom;
    private boolean refreshEnabled;
    private OverscrollHelper overscrollHelper;
    private TextView footerView;
    private boolean footerVisible;
    private boolean footerShowingEnd;
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The pull distance needed to trigger a refresh: 80 dp converted to pixels.
     */
    int headerThreshold;

    public PullRefreshListView(Context context) {
        super(context);
        this.touchStart = new PointF();
        this.overscrollHelper = new OverscrollHelper(this);
        this.headerThreshold = DensityUtils.dpToPx(80.0F);
        // The footer starts with the no-more-data text until one of the footer methods changes it.
        this.footerView = ApiResponse.createSimpleTextView(context, Strings.noMoreData, Color.GRAY, DensityUtils.sizeToPx(26));
        this.footerView.setPadding(0, DensityUtils.sizeToPx(20), 0, DensityUtils.sizeToPx(20));
        this.footerView.setOnClickListener(new FooterClickListener(this));
        this.setCacheColorHint(Color.TRANSPARENT);
        this.addFooterView(this.footerView);
        this.setOnScrollListener(this);
    }

    /**
     * Clears the load guard so the next stop at the bottom can load again, and also retracts a
     * pulled or refreshing header.
     */
    public final void finishLoadMore() {
        this.loadingMore = false;
        this.footerView.setVisibility(View.GONE);
        this.footerVisible = false;
        this.footerView.setText(Strings.loadMoreHint);
        if (this.overscrollHelper.isShowing()) {
            this.overscrollHelper.hide();
        }

    }

    public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        // This enables pull handling even when the listener is null, which is why ACTION_UP checks
        // for a null listener.
        this.refreshEnabled = true;
    }

    public final void setListListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public final void showLoadMore(boolean loading) {
        // Clearing footerShowingEnd lets onScrollStateChanged trigger loads again.
        this.footerShowingEnd = false;
        this.footerView.setVisibility(View.VISIBLE);
        this.footerView.setText(Strings.loadMoreHint);
    }

    public final void showNoMoreData() {
        // footerShowingEnd set to true stops load-more from triggering until showLoadMore clears
        // it.
        this.footerShowingEnd = true;
        this.footerView.setVisibility(View.VISIBLE);
        this.footerView.setText(Strings.noMoreData);
    }

    public final void hideFooter() {
        // Removing the footer and marking the end both stop further load-more calls.
        this.footerShowingEnd = true;
        this.loadingMore = false;
        this.removeFooterView(this.footerView);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so that the pull header appears on top of the list rows.
        this.overscrollHelper.draw(canvas);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean consumed;
        // Until a refresh listener is set, touches get plain ListView behaviour.
        if (!this.refreshEnabled) {
            consumed = super.dispatchTouchEvent(event);

            return consumed;
        }

        consumed = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStart.y = event.getY();
                this.touchStart.x = event.getX();
                // The slop is read again on each touch-down.
                this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                this.dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                if (this.overscrollHelper.getPullDistance() >= this.headerThreshold) {
                    if (this.refreshListener == null) {
                        this.overscrollHelper.hide();
                    } else {
                        this.overscrollHelper.startRefresh();
                        this.refreshListener.onRefresh();
                    }
                } else if (this.overscrollHelper.isShowing()) {
                    this.overscrollHelper.springBack();
                    // The release is turned into a cancel so the list does not treat it as a tap
                    // on a row.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.dragging) {
                    if (this.atTop) {
                        // The finger movement is damped by 1.5, so a 30 px move pulls 20 px.
                        // Resetting touchStart.y means each move adds only its own step.
                        this.overscrollHelper.pull((event.getY() - this.touchStart.y) / 1.5F);
                        this.touchStart.y = event.getY();
                        if (this.overscrollHelper.isShowing()) {
                            // The list gets a cancel so it drops its own press and scroll handling
                            // while the header is pulled out.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(event);
                        }
                    }

                    // While the header is pulled out the list itself gets no move events
                    if (this.overscrollHelper.isShowing()) {
                        return consumed;
                    }
                } else {
                    // Dragging starts once the finger has moved at least touchSlop from the down
                    // point. With a slop of 16, a 10 px move does not start it but a 20 px move
                    // does.
                    this.dragging = DensityUtils.distance(this.touchStart, new PointF(event.getX(), event.getY())) >= this.touchSlop;
                }
                break;
            default:
                break;
        }

        super.dispatchTouchEvent(event);
        return consumed;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // atTop is recomputed only while position 0 is visible; otherwise it keeps its last value.
        if (firstVisibleItem == 0) {
            View firstVisibleView = this.getChildAt(0);
            if (firstVisibleView != null) {
                this.atTop = (firstVisibleView.getTop() == 0);
            }
        }

        // The +1 counts one row short of the end as bottom. With first 5, visible 4 and total 10,
        // 5+4+1 = 10, so atBottom is true even though index 9 is not yet on screen.
        this.atBottom = ((firstVisibleItem + visibleItemCount + 1 >= totalItemCount));
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only once scrolling stops at the bottom. loadingMore blocks repeats until
        // finishLoadMore.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.atBottom && !this.loadingMore && !this.footerShowingEnd &&
                this.loadMoreListener != null) {
            // Set before the callback, so a load cannot be started twice while this one runs.
            this.loadingMore = true;
            this.loadMoreListener.onLoadMore();
            this.footerView.setText(Strings.loadingText);
            this.footerView.setVisibility(View.VISIBLE);
        }
    }
}
