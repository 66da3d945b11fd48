/*
 * Shows a two-tab screen: a title, a tab row with a sliding indicator, and a ViewPager holding a
 * CardInfoPage and a CardDetailPage. The whole column is the root of a ViewStack inside
 * contentFrame, so showItem can push a CardDetailView on top and collapse, canDrag or the back key
 * pop it again. Pager callbacks drive the tab look: onPageScrolled slides the indicator and
 * onPageSelected bolds the chosen tab. initViews must run before initData, which fills the pager
 * and builds the stack from the views it created.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.adapter.ViewPagerAdapter;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.card.detail.CardDetailPage;
import com.c3733.sdk.core.ui.card.detail.CardDetailView;
import com.c3733.sdk.core.ui.card.detail.CardInfoPage;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.LifecycleCallback;
import com.c3733.sdk.core.view.ViewStack;

@SuppressLint("ResourceAsColor")
public final class TabPagerView extends BaseScreenLayout implements ViewPager.OnPageChangeListener, LifecycleCallback, DragStateChecker {

    private FloatMenuView owner;
    private CardInfoPage infoPage;
    private CardDetailPage detailPage;

    ViewPager pager;
    TextView[] tabs;
    View indicator;
    private LinearLayout container;

    private FrameLayout contentFrame;
    private ViewStack scroller;

    public TabPagerView(Context context, FloatMenuView owner) {
        super(context);
        this.owner = owner;
    }

    /**
     * Posts the indicator update 100 ms later on the indicator's message queue; it runs after
     * setup in initData and after each configuration change, when tab widths may differ.
     */
    private void scheduleRefresh() {
        this.indicator.postDelayed(new TabIndicatorUpdater(this), 100);
    }

    @Override
    protected void initListeners() {
        this.pager.setOnPageChangeListener(this);
    }

    /**
     * Posted rather than called directly, so the page change runs on the pager's message queue
     * after work already queued there.
     */
    public final void scrollToPage(int index) {
        this.pager.post(new ScrollToPageTask(this, index));
    }

    @Override
    protected void initViews(Context context) {
        this.contentFrame = new FrameLayout(context);
        addView(this.contentFrame, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout contentLayout = new LinearLayout(context);
        // Kept as the ViewStack root; canSnap compares the stack's current view against it.
        this.container = contentLayout;
        setBackgroundColor(-855310);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout header = new RelativeLayout(context);
        TextView titleView = ApiResponse.createTextViewFull(context, Strings.tabPageTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleView.setBackgroundColor(Color.WHITE);
        header.addView(titleView, RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(92));
        contentLayout.addView(header);
        View divider = new View(context);
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(-1315861);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        contentLayout.addView(divider, layoutParams);
        header = new RelativeLayout(context);
        header.setBackgroundColor(Color.WHITE);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(88));
        contentLayout.addView(header, layoutParams);
        String[] tabLabels = new String[]{Strings.firstTabLabel, Strings.secondTabLabel};
        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        header.addView(tabRow, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Exactly two tabs, matching the two pages given to the pager in initData; onPageSelected
        // indexes this array with the page number.
        this.tabs = new TextView[2];
        for (int i = 0; i < 2; i++) {
            TextView tab = new TextView(context);
            // The tag is the tab's page index, read back in onClick to select the page.
            tab.setTag(i);
            tab.setTextColor(-9079435);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getPixelWith750(26));
            tab.setText(tabLabels[i]);
            tab.setOnClickListener(this);
            // Zero width plus weight 1 splits the row into equal halves, so every tab has the
            // width onPageScrolled reads from tabs[0].
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            tabParams.weight = 1.0f;
            this.tabs[i] = tab;
            tabRow.addView(tab, tabParams);
        }
        this.indicator = new View(context);
        this.indicator.setBackgroundColor(-15748983);
        // The bar is getPixelWith750(32) wide; onPageScrolled subtracts getPixelWith750(16), half
        // of that, to centre it under a tab.
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(getPixelWith750(32), getPixelWith750(8));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        header.addView(this.indicator, indicatorParams);
        this.pager = new ViewPager(context);
        // A limit of 3 is above the page count of 2, so the pager keeps both pages alive instead
        // of rebuilding them on swipe.
        this.pager.setOffscreenPageLimit(3);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(this.pager, layoutParams);
    }

    /**
     * Builds a fresh detail view per call, binds the card, starts fetching its pass, then pushes
     * it onto the stack above the tab column; the slide-in distance is this view's current width.
     */
    public final void showItem(CardInfo item) {
        CardDetailView detailPanel = new CardDetailView(getContext(), this);
        detailPanel.bindCard(item);
        detailPanel.fetchCardPass();
        scroller.push(detailPanel, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    @Override
    protected void initData(Context context) {
        View[] pages = new View[2];
        this.infoPage = new CardInfoPage(context, this);
        this.detailPage = new CardDetailPage(context, this);
        pages[0] = this.infoPage;
        pages[1] = this.detailPage;
        this.pager.setAdapter(new ViewPagerAdapter(pages));
        scheduleRefresh();
        // The stack is built after the pager is filled and takes the column from initViews as its
        // root, so that column is what shows first.
        this.scroller = new ViewStack(this.contentFrame);
        this.scroller.setRoot(this.container);
    }

    /**
     * Pops the top view and returns true when something is stacked above the root; at the root it
     * does nothing and returns false.
     */
    @Override
    public final boolean canDrag() {
        boolean handled = true;
        if (this.scroller.canGoBack()) {
            collapse();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final boolean canSnap() {
        // True only while the tab column itself is showing, not a pushed detail view.
        return this.scroller.getCurrentView() == this.container;
    }

    @Override
    public final void onHide() {
    }

    public final void collapse() {
        // Pops back one level; the slide-away distance is the current width.
        this.scroller.pop(SdkUtils.slideAway(getWidth()), SdkUtils.scaleIn());
    }

    public final void refreshPages() {
        this.infoPage.refresh();
        this.detailPage.refresh();
    }

    public final void refreshDetailPage() {
        this.detailPage.refresh();
    }

    public final void onClick(View view) {
        // The tag was set to an Integer index in initViews, so unboxing gives 0 or 1.
        this.pager.setCurrentItem((int) view.getTag());
    }

    protected final void onConfigurationChanged(Configuration newConfig) {
        scheduleRefresh();
        super.onConfigurationChanged(newConfig);
    }

    protected final void onDetachedFromWindow() {
        // Releases the stack when leaving the window, then requests a garbage collection, which
        // the runtime may ignore.
        this.scroller.release();
        System.gc();
        super.onDetachedFromWindow();
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only a back-key ACTION_DOWN while something is stacked above the root; any other
        // key or state returns false, so the event is not consumed here.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || !this.scroller.canGoBack()) {
            return false;
        }
        collapse();
        return true;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabWidth = this.tabs[0].getWidth();
        // x = tabWidth × (position + offset) + tabWidth/2 − getPixelWith750(16), centring the bar
        // under the point being scrolled through. Example: tabWidth 300, position 0, offset 0.5,
        // and 16 for the last term gives 150 + 150 − 16 = 284, so the 32-wide bar spans 284 to
        // 316, centred on the tab boundary at 300. tabWidth/2 is integer division, and before
        // layout the width is 0.
        this.indicator.setTranslationX(tabWidth * positionOffset + (float) ((tabWidth * position) + ((tabWidth / 2) - getPixelWith750(16))));
    }

    public final void onPageSelected(int page) {
        // Resets every tab before highlighting the selected one, so only one tab is bold at a
        // time; page must be 0 or 1 to index tabs.
        for (TextView tab : this.tabs) {
            tab.setTextColor(-9079435);
            tab.getPaint().setFakeBoldText(false);
        }
        this.tabs[page].setTextColor(Color.BLACK);
        this.tabs[page].getPaint().setFakeBoldText(true);
    }
}
