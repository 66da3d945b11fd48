/*
 * Presents three coupon lists as swipeable tabs under a title bar with a back button. initViews
 * builds the title, a tab strip with equal-width labels and a sliding indicator, and the
 * ViewPager. initData then creates the three CouponListView pages and attaches them to the pager,
 * so it must run after initViews. Tab clicks set the pager page, pager scrolling moves the
 * indicator, and page selection restyles the labels. The back button hands control to whichever of
 * CouponPanel or FloatMenuView was given to the constructor.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.ViewPagerAdapter;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.FloatMenuView;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class CouponTabView extends BaseLayout implements ViewPager.OnPageChangeListener {

    private RelativeLayout tabBar;
    private CouponListView firstPage;
    private CouponListView secondPage;
    private CouponListView thirdPage;
    private ImageView backButton;
    private TextView titleView;

    private CouponPanel callback;
    private FloatMenuView host;

    private String[] tabTitles;

    /**
     * Package-visible, as are tabViews and pager, so other classes in this package can reach them.
     */
    View indicator;
    TextView[] tabViews;
    ViewPager pager;

    /**
     * Index i holds the page shown for tab i; the pager adapter is built from this array.
     */
    private CouponListView[] pages;
    private ViewPagerAdapter adapter;

    /**
     * The repositioning is deferred 100 ms through the indicator's message queue and carried out
     * by IndicatorRefreshTask.
     */
    private void refreshIndicator() {
        indicator.postDelayed(new IndicatorRefreshTask(this), 100);
    }

    /**
     * With neither a CouponPanel nor a FloatMenuView, the back branch of onClick does nothing.
     */
    public CouponTabView(Context context) {
        super(context);
    }

    public CouponTabView(Context context, CouponPanel listener) {
        super(context);
        this.callback = listener;
    }

    public CouponTabView(Context context, FloatMenuView host) {
        super(context);
        this.host = host;
    }

    @Override
    protected void initData(Context context) {
        // Uses pager, so it depends on initViews having run first. The three list types are 0, 2
        // and 1 in tab order, and each CouponListView starts loading page 1 as soon as it is
        // built.
        pages = new CouponListView[3];
        firstPage = new CouponListView(context, 0);
        secondPage = new CouponListView(context, 2);
        thirdPage = new CouponListView(context, 1);

        pages[0] = firstPage;
        pages[1] = secondPage;
        pages[2] = thirdPage;

        adapter = new ViewPagerAdapter(pages);
        pager.setAdapter(adapter);

        refreshIndicator();
    }

    @TargetApi(21)
    @Override
    protected void initViews(Context context) {
        setBackgroundColor(0xfff5f5f5);

        setOrientation(VERTICAL);
        //标题
        RelativeLayout titleBar = new RelativeLayout(getContext());
        titleView = ApiResponse.createTextViewFull(context, Strings.COUPON_TITLE, Color.BLACK, Gravity.CENTER, true, dpToPx(32));
        titleView.setBackgroundColor(Color.WHITE);
        // The title spans the full bar. The back button added next sits over its left end, because
        // later RelativeLayout children draw on top.
        titleBar.addView(titleView, LayoutParams.MATCH_PARENT, dpToPx(92));

        backButton = ApiResponse.createImageView(context, "arrow_left_black");
        backButton.setPadding(dpToPx(28), dpToPx(27), dpToPx(28), dpToPx(27));
        titleBar.addView(backButton, dpToPx(77), dpToPx(92));
        titleBar.setGravity(Gravity.CENTER_VERTICAL);

        addView(titleBar);

        View divider = new View(context);
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(0xffE5E5E5);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1)));

        tabBar = new RelativeLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(88));
        addView(tabBar, params);

        tabTitles = new String[]{Strings.FIRST_TAB_TITLE, Strings.SECOND_TAB_TITLE, Strings.THIRD_TAB_TITLE};
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabBar.addView(panel, panelParams);

        // Each tab stores its index as a tag, which onClick reads to switch pages.
        tabViews = new TextView[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            TextView item = new TextView(context);
            item.setTag(i);
            item.setTextColor(0xff757575);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(26));
            item.setText(tabTitles[i]);
            item.setOnClickListener(this);
            // Zero width with weight 1 splits the bar evenly, so every tab has the width that
            // onPageScrolled reads from tab 0.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            itemParams.weight = 1;
            tabViews[i] = item;
            panel.addView(item, itemParams);
        }

        indicator = new View(context);
        indicator.setBackgroundColor(0xff0fb089);
        // The indicator is dpToPx(32) wide and pinned to the bottom of the tab bar; its horizontal
        // position comes only from setTranslationX.
        RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(dpToPx(32), dpToPx(8));
        sliderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabBar.addView(indicator, sliderParams);

        pager = new ViewPager(context);
        pager.setBackgroundColor(0xffe5e5e5);
        // A limit of 4 exceeds the three pages, so no page is destroyed when off screen and each
        // keeps its items and scroll state.
        pager.setOffscreenPageLimit(4);
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(pager, pagerParams);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    public void setBackListener(OnClickListener listener) {
        // Replaces the listener set in bindListeners, so after this call the back branch of
        // onClick no longer runs.
        backButton.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (callback != null) {
                callback.showPanel();
            } else if (host != null) {
                host.restoreView();
            }
        } else {
            // Any other click comes from a tab, and its Integer tag is unboxed to the page index.
            int index = (int) v.getTag();
            pager.setCurrentItem(index);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Tab widths follow the screen width, so the indicator is repositioned after a
        // configuration change.
        refreshIndicator();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int w = tabViews[0].getWidth();
        // Centres the indicator under the tab being left and slides it by the fraction scrolled.
        // With w = 240, position 1 and offset 0.5, the position is 120 + 240 + 120 = 480 px minus
        // dpToPx(16), which is half the indicator's dpToPx(32) width. Note that w / 2 is integer
        // division.
        float offset = w * positionOffset + (w * position + w / 2 - dpToPx(16));
        indicator.setTranslationX(offset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every tab to grey, then marks only the selected one black and bold.
        for (TextView tv : tabViews) {
            tv.setTextColor(0xff757575);
            tv.getPaint().setFakeBoldText(false);
        }
        tabViews[position].setTextColor(0xff000000);
        tabViews[position].getPaint().setFakeBoldText(true);
    }
}
