/*
 * Top-level coupon screen: a title bar with an exchange button, a two-tab bar with a sliding
 * indicator, and a ViewPager holding two CouponListPage instances. initViews builds these into
 * contentLayout, and initData then creates the pages and a ViewStack over contentFrame with
 * contentLayout as its root. Because initData uses views that initViews created, it only works
 * after initViews. The detail view, exchange view and web message dialog are pushed onto that
 * stack; showPanel, the back key, canDrag and HidePanelListener use it to return to the root.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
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
import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.view.DragStateChecker;
import com.c3733.sdk.core.ui.floatview.view.WebFloatView;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.PanelContent;
import com.c3733.sdk.core.view.ViewStack;

@SuppressLint("ResourceAsColor")
public final class CouponPanel extends BaseScreenLayout
        implements ViewPager.OnPageChangeListener, PanelContent, DragStateChecker {

    private FrameLayout contentFrame;//主卡片
    private LinearLayout contentLayout;

    private TextView titleView;
    private TextView exchangeButton;
    private CouponTabView exchangeDialog;

    private RelativeLayout tabBar;
    /**
     * Package-visible tab labels; each carries its index as its tag, and that index is also the
     * pager position.
     */
    TextView[] tabViews;
    private String[] tabTitles;
    /**
     * Indicator is 32 wide and moves only through setTranslationX in onPageScrolled.
     */
    View indicator;
    ViewPager pager;

    private CouponListPage[] pages;

    private ViewPagerAdapter pagerAdapter;

    /**
     * The isShowing() result is what lets canDrag, onKeyDown and HidePanelListener decide whether
     * to hide the pushed view and return to contentLayout.
     */
    ViewStack panelManager;//卡片切换

    private FloatMenuView floatHost;
    private WebFloatView activeDialog;

    public CouponPanel(Context context, FloatMenuView host) {
        super(context);
        floatHost = host;
    }

    private void showView(View v) {
        // Fades out the current view while the new one slides in from a distance equal to the
        // panel's width.
        panelManager.show(v, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    private void scheduleRelayout() {
        // Posted on the indicator with a 100 ms delay rather than run inline.
        indicator.postDelayed(new RelayoutTask(this), 100);
    }

    @Override
    protected final void bindListeners() {
        exchangeButton.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected final void initViews(Context context) {
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        contentLayout = new LinearLayout(context);
        setBackgroundColor(0xFFF2F2F2);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        //标题栏布局
        RelativeLayout titleView_layout = new RelativeLayout(getContext());

        titleView = ApiResponse.createTextViewFull(context, Strings.couponTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));

        titleView.setBackgroundColor(Color.WHITE);

        titleView_layout.addView(titleView, LayoutParams.MATCH_PARENT, getPixelWith750(92));

        exchangeButton = ApiResponse.createSimpleTextView(context, Strings.exchangeButtonText, 0xFF0FB089, getPixelWith750(26));
        exchangeButton.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));

        RelativeLayout.LayoutParams exchangeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        exchangeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exchangeParams.addRule(RelativeLayout.CENTER_VERTICAL);

        titleView_layout.addView(exchangeButton, exchangeParams);

        contentLayout.addView(titleView_layout);

//分界线
        View line_title = new View(context);
        line_title.setId(line_title.hashCode());
        line_title.setBackgroundColor(0xFFEBEBEB);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));

        contentLayout.addView(line_title, params);

        tabBar = new RelativeLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams paramsTabBar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(88));
        contentLayout.addView(tabBar, paramsTabBar);

        // Two titles give two tab views; onPageSelected indexes tabViews by pager position, so
        // this count must match the two pages built in initData.
        tabTitles = new String[]{Strings.couponTitle, Strings.secondTabTitle};

        LinearLayout tabBarBg = new LinearLayout(context);
        tabBarBg.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.addView(tabBarBg, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tabViews = new TextView[tabTitles.length];

        for (int i = 0; i < tabTitles.length; i++) {
            TextView tv = new TextView(context);
            tv.setTag(i);
            tv.setTextColor(0xFF757575);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(26));
            tv.setText(tabTitles[i]);
            tv.setOnClickListener(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            p.weight = 1f;
            tabViews[i] = tv;
            tabBarBg.addView(tv, p);
        }

        indicator = new View(context);
        indicator.setBackgroundColor(0xFF0FB089);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(getPixelWith750(32), getPixelWith750(8));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabBar.addView(indicator, lineParams);

        pager = new ViewPager(context);
        // With only two pages, a limit of 3 keeps both pages attached instead of recreating one on
        // each swipe.
        pager.setOffscreenPageLimit(3);//最高限制页面个数
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.addView(pager, pagerParams);
    }

    public final void showCouponCard(Coupon coupon, int status) {
        CouponDetailView view = new CouponDetailView(getContext(), this);
        view.bind(coupon, status);
        showView(view);
    }

    public final void showMessageDialog(String title, String msg) {
        // Destroys any earlier web dialog first, so at most one WebFloatView is held through
        // activeDialog.
        if (activeDialog != null) {
            activeDialog.destroyWebView();
            activeDialog = null;
        }
        activeDialog = new WebFloatView(getContext(), floatHost);
        activeDialog.showTitledUrl(title, msg, false, new HidePanelListener(this));
        showView(activeDialog);
    }

    @Override
    protected final void initData(Context context) {
        // Types 0 and 1 follow the tab title order, so tab index, page index and pager position
        // all match.
        pages = new CouponListPage[2];
        pages[0] = new CouponListPage(context, this, 0);
        pages[1] = new CouponListPage(context, this, 1);

        pagerAdapter = new ViewPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
        scheduleRelayout();

        // The stack is created after the pager is filled, and contentLayout becomes its root view.
        panelManager = new ViewStack(contentFrame);//主卡片
        panelManager.setRootView(contentLayout);
    }

    @Override
    public final boolean canDrag() {
        // Has a side effect: when a pushed view is showing, it returns to the root and reports
        // true.
        if (panelManager.isShowing()) {
            showPanel();
            return true;
        }
        return false;
    }

    @Override
    public final boolean canSnap() {
        View view = panelManager.getCurrent();
        // Snapping is allowed on the root, the exchange view and the web dialog; any other current
        // view, or null, gives false.
        if (view == contentLayout || view instanceof CouponTabView || view instanceof WebFloatView) {
            return true;
        }
        return false;
    }

    @Override
    public final void dismiss() {
    }

    public final void showPanel() {
        panelManager.hide(SdkUtils.slideAway(getWidth()), SdkUtils.scaleIn());
    }

    @Override
    public final void onClick(View v) {//点击事件
        if (v == exchangeButton) {
            exchangeDialog = new CouponTabView(getContext(), this);
            panelManager.show(exchangeDialog, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
        } else {
            // In this class only the tab views and exchangeButton register this listener, and the
            // tabs carry an Integer tag.
            int index = (int) v.getTag();
            pager.setCurrentItem(index);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // Tab widths can change with the configuration, so the delayed task is queued again.
        scheduleRelayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Releases the view stack and destroys any web dialog before the view leaves the window.
        panelManager.release();
        if (activeDialog != null) {
            activeDialog.destroyWebView();
            activeDialog = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View cur = panelManager.getCurrent();
            // The web dialog gets the back key first; only if it does not consume it does the
            // panel return to the root.
            if (cur != null && cur instanceof WebFloatView && cur.onKeyDown(keyCode, event)) {
                return true;
            }
            if (panelManager.isShowing()) {
                showPanel();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int pos, float progress, int off) {
        int tabWidth = tabViews[0].getWidth();
        // Centres the indicator under the tab: with tabWidth 300, pos 0, progress 0.5 and
        // getPixelWith750(16) equal to 16, the offset is 150 + (0 + 150 - 16) = 284. The 16 is
        // half the indicator's 32, and tabWidth / 2 is integer division.
        float offset = tabWidth * progress + (pos * tabWidth + tabWidth / 2 - getPixelWith750(16));
        indicator.setTranslationX(offset);
    }

    @Override
    public final void onPageSelected(int pos) {
        // Resets every tab to grey and non-bold first, so only the selected tab ends up black and
        // bold.
        for (TextView v : tabViews) {
            v.setTextColor(0xFF757575);
            v.getPaint().setFakeBoldText(false);
        }
        tabViews[pos].setTextColor(Color.BLACK);
        tabViews[pos].getPaint().setFakeBoldText(true);
    }

}
