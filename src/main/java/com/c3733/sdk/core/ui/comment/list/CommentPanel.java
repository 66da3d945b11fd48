/*
 * Builds the whole comment screen in code: a header with title, write button and back arrow, then
 * a divider, then a pull-to-refresh list. Comments are loaded from the server one page at a time.
 * loadComments sends the current page and pageSize and gives a CommentListCallback this panel.
 * That callback fills comments, notifies adapter and advances page. The refresh and load-more
 * listeners are also given this panel. The callback writes into listView and adapter, which exist
 * only after initViews has run.
 */
package com.c3733.sdk.core.ui.comment.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.comment.CommentAdapter;
import com.c3733.sdk.core.ui.comment.CommentDialog;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public final class CommentPanel extends BaseLayout {

    private ImageView backButton;
    private TextView titleView;
    private TextView writeButton;

    /**
     * These fields are package-visible so CommentListCallback and the listeners in this package
     * can update the list state directly.
     */
    PullRefreshListView listView;
    CommentAdapter adapter;
    /**
     * The adapter shows this list of Comment objects. The callback changes it and then calls
     * notifyDataSetChanged.
     */
    List comments;

    /**
     * This is the 1-based number of the next page to request. initData resets it, and the callback
     * increments it after a full page.
     */
    int page = 1;
    // final with a constant, so initData (run from super) already asks for 20
    final int pageSize = 20;

    public CommentPanel(Context context) {
        super(context);
    }

    /**
     * Passing false skips the blocking dialog. When the dialog is shown, CommentListCallback
     * dismisses it on success and on failure.
     */
    void loadComments(boolean showLoading) {
        if (showLoading)
            LoadingDialog.show(getContext());
        // The callback reads panel.page when the reply arrives, not when the request is sent, to
        // decide whether to clear the list and where to continue.
        SdkApiClient.getComments(SdkConfig.getInstance().gameId, null, "11", page, pageSize, new CommentListCallback(this));
    }

    @Override
    protected final void bindListeners() {
        // Only the write button is wired here. The back arrow's listener comes from outside
        // through setBackClickListener.
        writeButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout header = new RelativeLayout(getContext());

        titleView = ApiResponse.createTextViewFull(context, "\u6e38\u620f\u8bc4\u8bba", Color.BLACK, Gravity.CENTER, true, dp2px(32));
        titleView.setClickable(true);
        header.addView(titleView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                dp2px(92)));

        writeButton = ApiResponse.createSmallButton(context, "\u5199\u8bc4\u8bba");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp2px(150),
                dp2px(60));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = dp2px(30);
        header.addView(writeButton, lp);

        backButton = ApiResponse.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp2px(28), dp2px(27), dp2px(28), dp2px(27));
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        header.addView(backButton, new RelativeLayout.LayoutParams(dp2px(77), dp2px(92)));
        addView(header);

        View divider = new View(context);
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(0xffe5e5e5);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1)));

        listView = new PullRefreshListView(context);
        listView.setSelector(DrawableUtil.createSelector(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        // A zero divider height removes the list's own separators between rows.
        listView.setDividerHeight(dp2px(0));
        LayoutParams lpb = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(listView, lpb);

        comments = new ArrayList();
        adapter = new CommentAdapter(getContext(), listView, comments);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    @Override
    protected final void initData(Context context) {
        // Starting from page 1 makes the first reply clear the list and include the top and hot
        // entries.
        page = 1;
        loadComments(true);
    }

    @Override
    public final void onClick(View v) {
        if (v == writeButton) {
            // The compose dialog is opened with null arguments, and the list is not reloaded here.
            CommentDialog dialog = new CommentDialog(getContext(), null, null);
            dialog.show();
        }
    }

    public final void setBackClickListener(OnClickListener listener) {
        // backButton is assigned in initViews, so calling this before the views exist would
        // dereference null.
        backButton.setOnClickListener(listener);
    }
}
