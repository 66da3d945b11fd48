/*
 * The rebate application list: a title bar, a horizontally scrolling row of filter tabs (all plus
 * three time-type levels) and a pull-to-refresh list. There are four ItemAdapters, each wrapping
 * one of four lists that RebateApplyListCallback fills from each page response. Selecting a tab
 * only points the single list at another adapter, so changing the filter sends no new request. The
 * constructor creates the lists and adapters, selects the all tab and requests page 1 with a page
 * size of 20, and it gives the list refresh and load-more listeners built on this view. The scroll
 * position is saved on detach and restored on attach.
 */
package com.c3733.sdk.core.ui.rebate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.dialog.DialogHost;
import com.c3733.sdk.core.ui.dialog.list.ItemAdapter;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class RebateView extends BaseScreenLayout implements View.OnClickListener {

    /**
     * These fields are package-visible so RebateApplyListCallback can fill the lists, show or hide
     * the level tabs and notify the adapters.
     */
    ItemAdapter allAdapter, level3Adapter, level2Adapter, level1Adapter;
    List allItems, level3Items, level2Items, level1Items;
    TextView tabLevel3, tabLevel2, tabLevel1;
    private TextView tabAll;
    PullRefreshListView list;
    /**
     * Despite its name, this holds the horizontal tab row. It starts hidden, and the callback
     * shows it once any level list has items.
     */
    View listContainer;
    private Context context;
    private DialogHost sdkConfig;
    /**
     * Next page to request. It starts at 1 and RebateApplyListCallback advances it only after a
     * non-empty page.
     */
    int pageIndex;
    /**
     * pageSize is sent with each request and set to 20 in the constructor. The scroll fields hold
     * the first visible position and its pixel top for restoring on attach.
     */
    private int pageSize, scrollPosition, scrollOffset;

    public RebateView(Context context, DialogHost dialogHost) {
        super(context);
        pageIndex = 1;
        pageSize = 20;
        this.context = context;
        this.sdkConfig = dialogHost;
        allItems = new ArrayList();
        level3Items = new ArrayList();
        level2Items = new ArrayList();
        level1Items = new ArrayList();
        // The adapters must exist before selectTab, which binds one of them to the list straight
        // away.
        this.allAdapter = new ItemAdapter(context, this.sdkConfig, this.allItems);
        this.level3Adapter = new ItemAdapter(context, this.sdkConfig, this.level3Items);
        this.level2Adapter = new ItemAdapter(context, this.sdkConfig, this.level2Items);
        this.level1Adapter = new ItemAdapter(context, this.sdkConfig, this.level1Items);
        // tabAll and list are used here, so they must already have been created by initViews.
        selectTab(this.tabAll, this.allAdapter);
        this.list.setOnRefreshListener(new RebateApplyRefreshListener(this));
        this.list.setOnLoadMoreListener(new RebateApplyLoadMoreListener(this));
        this.pageIndex = 1;
        loadPage(this.pageIndex);
    }

    /**
     * Builds a pill-shaped tab and appends it to the row. Its look depends only on the selected
     * state, which selectTab toggles.
     */
    private TextView addTab(String title, LinearLayout linearLayout) {
        TextView tab = ApiResponse.createSimpleTextView(getContext(), title, -15748983, getPixelWith750(26));
        tab.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[0]}, new int[]{-15748983, -14145236}));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, DrawableUtil.createStrokedRoundRect(Color.WHITE, (float) getPixelWith750(28), DensityUtils.dpToPx(1.0f), -15748983));
        stateListDrawable.addState(new int[0], DrawableUtil.createSolidRoundRect(-855052, (float) getPixelWith750(28)));
        tab.setBackgroundDrawable(stateListDrawable);
        tab.setPadding(getPixelWith750(20), getPixelWith750(10), getPixelWith750(20), getPixelWith750(10));
        tab.setSelected(false);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabParams.setMargins(0, 0, getPixelWith750(20), 0);
        linearLayout.addView(tab, tabParams);
        return tab;
    }

    void loadPage(int page) {
        // The requested page travels into the callback, which clears all lists when it is 1 and
        // appends otherwise.
        SdkApiClient.getGameNewsList(page, this.pageSize, 1, new RebateApplyListCallback(this, page));
    }

    /**
     * Every tab is deselected first, so exactly one ends up selected. The list then shows the
     * chosen adapter's already-loaded items, with no reload.
     */
    private void selectTab(TextView tab, ItemAdapter adapter) {
        this.tabAll.setSelected(false);
        this.tabLevel3.setSelected(false);
        this.tabLevel2.setSelected(false);
        this.tabLevel1.setSelected(false);
        tab.setSelected(true);
        this.list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void bindListeners() {
        this.tabAll.setOnClickListener(this);
        this.tabLevel1.setOnClickListener(this);
        this.tabLevel3.setOnClickListener(this);
        this.tabLevel2.setOnClickListener(this);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The title bar needs an id so the tab row can be placed under it with
        // RelativeLayout.BELOW.
        relativeLayout.setId(relativeLayout.hashCode());
        relativeLayout.setBackgroundColor(Color.WHITE);
        addView(relativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(92)));
        relativeLayout.addView(ApiResponse.createTextViewFull(context, Strings.REBATE_TITLE, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32)), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        View divider = new View(context);
        divider.setBackgroundColor(-1315861);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(divider, dividerParams);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(getPixelWith750(30), getPixelWith750(30), getPixelWith750(30), getPixelWith750(30));
        // The tabs are added in this order (all, level 3, level 2, level 1), which is the order
        // they appear left to right.
        this.tabAll = addTab(Strings.TAB_ALL, linearLayout);
        this.tabLevel3 = addTab(Strings.TAB_LEVEL3, linearLayout);
        this.tabLevel2 = addTab(Strings.TAB_LEVEL2, linearLayout);
        this.tabLevel1 = addTab(Strings.TAB_LEVEL1, linearLayout);
        horizontalScrollView.addView(linearLayout);
        // The scroll view wrapping the tabs becomes listContainer, and it is hidden until the
        // callback finds items of some time type.
        this.listContainer = horizontalScrollView;
        this.listContainer.setId(this.listContainer.hashCode());
        this.listContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams tabRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabRowParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        addView(this.listContainer, tabRowParams);
        this.list = new PullRefreshListView(context);
        this.list.setId(this.list.hashCode());
        this.list.setDividerHeight(0);
        this.list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.list.setClipToPadding(false);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list is placed under the tab row by id, so it needs the id given to listContainer
        // just above.
        listParams.addRule(RelativeLayout.BELOW, this.listContainer.getId());
        addView(this.list, listParams);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.list != null) {
            // On the first attach both saved values are 0, so the list starts at its top.
            this.list.setSelectionFromTop(this.scrollPosition, this.scrollOffset);
        }
    }

    @Override
    public final void onClick(View view) {
        // Each filter tab maps to its own adapter, and clicks from any other view do nothing.
        if (view == this.tabAll) {
            selectTab(this.tabAll, this.allAdapter);
        } else if (view == this.tabLevel3) {
            selectTab(this.tabLevel3, this.level3Adapter);
        } else if (view == this.tabLevel2) {
            selectTab(this.tabLevel2, this.level2Adapter);
        } else if (view == this.tabLevel1) {
            selectTab(this.tabLevel1, this.level1Adapter);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The offset stays 0 when the list has no child.
        int offset = 0;
        super.onDetachedFromWindow();
        if (this.list != null) {
            this.scrollPosition = this.list.getFirstVisiblePosition();
            View firstChild = this.list.getChildAt(0);
            if (firstChild != null) {
                // A partly scrolled-off first row has a negative top, and keeping it lets the
                // restore return to the same pixel.
                offset = firstChild.getTop();
            }
            this.scrollOffset = offset;
        }
    }
}
