package com.c3733.sdk.core.ui.rebate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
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

    ItemAdapter allAdapter, level3Adapter, level2Adapter, level1Adapter;
    List allItems, level3Items, level2Items, level1Items;
    TextView tabLevel3, tabLevel2, tabLevel1;
    private TextView tabAll;
    PullRefreshListView list;
    View listContainer;
    private Context context;
    private DialogHost sdkConfig;
    /**
     * Next page to request. It starts at 1 and RebateApplyListCallback advances it only after a
     * non-empty page.
     */
    int pageIndex;
    private int pageSize, scrollPosition, scrollOffset;

    public RebateView(Context context2, DialogHost dialogHost) {
        // The tabs and list are assigned only in initViews. They must already exist when super
        // returns, because the lines below dereference them.
        super(context2);
        pageIndex = 1;
        pageSize = 20;
        this.context = context2;
        this.sdkConfig = dialogHost;
        allItems = new ArrayList();
        level3Items = new ArrayList();
        level2Items = new ArrayList();
        level1Items = new ArrayList();
        this.allAdapter = new ItemAdapter(context2, this.sdkConfig, this.allItems);
        this.level3Adapter = new ItemAdapter(context2, this.sdkConfig, this.level3Items);
        this.level2Adapter = new ItemAdapter(context2, this.sdkConfig, this.level2Items);
        this.level1Adapter = new ItemAdapter(context2, this.sdkConfig, this.level1Items);
        // Selected before the first load so the "all" adapter is attached while the request is in
        // flight.
        selectTab(this.tabAll, this.allAdapter);
        this.list.setOnRefreshListener(new RebateApplyRefreshListener(this));
        this.list.setOnLoadMoreListener(new RebateApplyLoadMoreListener(this));
        this.pageIndex = 1;
        loadPage(this.pageIndex);
    }

    /**
     * Builds a pill-shaped tab and appends it to the row. Its look depends only on the selected
     * state (android.R.attr.state_selected), which selectTab toggles.
     */
    private TextView addTab(String str, LinearLayout linearLayout) {
        TextView createSimpleTextView = ApiResponse.createSimpleTextView(getContext(), str, -15748983, getPixelWith750(26));
        // The selected state is listed before the empty default set because the first matching
        // state wins. Reversing them would always show the default.
        createSimpleTextView.setTextColor(new ColorStateList(new int[][]{new int[]{16842913}, new int[0]}, new int[]{-15748983, -14145236}));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842913}, DrawableUtil.createStrokedRoundRect(-1, (float) getPixelWith750(28), DensityUtils.dpToPx(1.0f), -15748983));
        stateListDrawable.addState(new int[0], DrawableUtil.createSolidRoundRect(-855052, (float) getPixelWith750(28)));
        createSimpleTextView.setBackgroundDrawable(stateListDrawable);
        createSimpleTextView.setPadding(getPixelWith750(20), getPixelWith750(10), getPixelWith750(20), getPixelWith750(10));
        createSimpleTextView.setSelected(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(0, 0, getPixelWith750(20), 0);
        linearLayout.addView(createSimpleTextView, layoutParams);
        return createSimpleTextView;
    }

    /**
     * The page number is passed to the callback, which clears every list when it is 1.
     */
    void loadPage(int i2) {
        SdkApiClient.getGameNewsList(i2, this.pageSize, 1, new RebateApplyListCallback(this, i2));
    }

    private void selectTab(TextView textView, ItemAdapter cardAdapter) {
        // All four are cleared first so exactly one tab is selected afterwards.
        this.tabAll.setSelected(false);
        this.tabLevel3.setSelected(false);
        this.tabLevel2.setSelected(false);
        this.tabLevel1.setSelected(false);
        textView.setSelected(true);
        this.list.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void bindListeners() {
        this.tabAll.setOnClickListener(this);
        this.tabLevel1.setOnClickListener(this);
        this.tabLevel3.setOnClickListener(this);
        this.tabLevel2.setOnClickListener(this);
    }

    @Override
    protected final void initData(Context context2) {
    }

    @Override
    protected final void initViews(Context context2) {
        setBackgroundColor(-1);
        RelativeLayout relativeLayout = new RelativeLayout(context2);
        // RelativeLayout rules below refer to views by id, so each anchored view gets one.
        // hashCode serves only as a distinct id value.
        relativeLayout.setId(relativeLayout.hashCode());
        relativeLayout.setBackgroundColor(-1);
        addView(relativeLayout, new RelativeLayout.LayoutParams(-1, getPixelWith750(92)));
        relativeLayout.addView(ApiResponse.createTextViewFull(context2, Strings.REBATE_TITLE, -16777216, 17, true, getPixelWith750(32)), new RelativeLayout.LayoutParams(-1, -1));
        View view = new View(context2);
        view.setBackgroundColor(-1315861);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, getPixelWith750(1));
        layoutParams.addRule(12);
        relativeLayout.addView(view, layoutParams);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(getPixelWith750(30), getPixelWith750(30), getPixelWith750(30), getPixelWith750(30));
        this.tabAll = addTab(Strings.TAB_ALL, linearLayout);
        this.tabLevel3 = addTab(Strings.TAB_LEVEL3, linearLayout);
        this.tabLevel2 = addTab(Strings.TAB_LEVEL2, linearLayout);
        this.tabLevel1 = addTab(Strings.TAB_LEVEL1, linearLayout);
        horizontalScrollView.addView(linearLayout);
        this.listContainer = horizontalScrollView;
        this.listContainer.setId(this.listContainer.hashCode());
        // The tab row starts hidden, and the callback shows it once some level list is non-empty.
        // While it is gone, RelativeLayout places the list directly under the header.
        this.listContainer.setVisibility(8);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams2.addRule(3, relativeLayout.getId());
        addView(this.listContainer, layoutParams2);
        this.list = new PullRefreshListView(context2);
        this.list.setId(this.list.hashCode());
        this.list.setDividerHeight(0);
        this.list.setSelector(new ColorDrawable(0));
        this.list.setClipToPadding(false);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams3.addRule(3, this.listContainer.getId());
        addView(this.list, layoutParams3);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.list != null) {
            // Restores the position saved on detach so reattaching does not jump back to the top.
            this.list.setSelectionFromTop(this.scrollPosition, this.scrollOffset);
        }
    }

    @Override
    public final void onClick(View view) {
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
        int i2 = 0;
        super.onDetachedFromWindow();
        if (this.list != null) {
            // Saves the first visible row and its top edge. For example, row 5 scrolled 30 px
            // above the top gives getTop() of -30 and is restored as setSelectionFromTop(5, -30).
            // The offset is 0 when the list has no children.
            this.scrollPosition = this.list.getFirstVisiblePosition();
            View childAt = this.list.getChildAt(0);
            if (childAt != null) {
                i2 = childAt.getTop();
            }
            this.scrollOffset = i2;
        }
    }
}
