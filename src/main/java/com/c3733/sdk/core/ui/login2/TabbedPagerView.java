/*
 * Tabbed login panel: a row of equal-width text tabs with a sliding green underline, above a
 * ViewPager holding PhoneLoginView, LoginPanelView and, when quick registration is on,
 * RegisterPanelView. initViews decides the tab count and builds the widgets; the constructor then
 * builds matching pages and attaches the adapter. The underline is placed by TabIndicatorUpdater
 * after a delay and by onPageScrolled while swiping, and onPageSelected keeps the current tab
 * green and the others black.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.ViewPagerAdapter;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * 登录页面，TABBED页面
 */
public class TabbedPagerView extends BaseLayout implements ViewPager.OnPageChangeListener {

    private LoginView listener;

    private View[] pages;

    // Tabs title
    private String[] tabTitles;

    private RelativeLayout tabLayout;
    /**
     * Package-visible so TabIndicatorUpdater can read tab widths and colour the current tab.
     */
    TextView[] tabs;
    View indicator;
    ViewPager viewPager;

    private ViewPagerAdapter pagerAdapter;

    public TabbedPagerView(LoginView listener, Context context) {
        super(context);

        this.listener = listener;

        // tabTitles and viewPager are read here, so initViews must already have set them; the
        // pages array gets one slot per tab, 2 or 3.
        Context c = getContext();
        pages = new View[tabTitles.length];
        pages[0] = new PhoneLoginView(this.listener, c);
        pages[1] = new LoginPanelView(this.listener, c);

        // The register panel is created and its inputs restored in every case, but it is placed in
        // the pager only when a third tab exists.
        RegisterPanelView registerPanel = new RegisterPanelView(this.listener, c);
        registerPanel.restoreInputs();
        if (pages.length >= 3) {
            pages[2] = registerPanel;
        }

        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);

        updateIndicator();
    }

    private void updateIndicator() {
        // Posting with a 100 ms delay lets layout run first; before that, the first tab's width
        // used for the position can be 0.
        indicator.postDelayed(new TabIndicatorUpdater(this), 100);
    }

    @Override
    protected final void onCreateContent(Context context) {
    }

    @Override
    protected final void bindListeners() {
        viewPager.setOnPageChangeListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        // 白色面板，圆角
        setBackgroundDrawable(DrawableUtil.createRoundedDrawable(Color.WHITE, px(24)));

        tabLayout = new RelativeLayout(context);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, px(108));
        p.leftMargin = p.rightMargin = px(40);
        addView(tabLayout, p);

        // Tab数据
        if (SdkConfig.getInstance().quickReg) {
            tabTitles = new String[]{Strings.tabPhone, Strings.tabLogin, Strings.tabAccount};
        } else {
            tabTitles = new String[]{Strings.tabPhone, Strings.tabLogin};
        }

        // Tab 平分宽度
        LinearLayout tabbedLayout = new LinearLayout(context);
        tabbedLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.addView(tabbedLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        tabs = new TextView[tabTitles.length];
        for (int index = 0; index < tabTitles.length; ++index) {
            // 文字Tab项
            TextView tab = new TextView(context);
            tab.setTag(index);
            tab.setTextColor(Color.BLACK);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(28));
            tab.getPaint().setFakeBoldText(true);
            tab.setText(tabTitles[index]);
            tab.setOnClickListener(this);
            // Zero width with weight 1 splits the row evenly, so every tab has the first tab's
            // width, which the indicator maths relies on.
            p = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            p.weight = 1;

            // 记录index对应的Tab
            tabs[index] = tab;
            tabbedLayout.addView(tab, p);
        }

        // 下划线Indicator
        indicator = new View(context);
        indicator.setBackgroundColor(0xFF0FB089);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(px(32), px(8));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabLayout.addView(indicator, indicatorParams);

        viewPager = new ViewPager(context);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, px(590));
        addView(viewPager, p);
    }

    public final void selectFirstPage() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Tab widths can change with the configuration, so the indicator is placed again after the
        // delay.
        updateIndicator();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 根据Offset确定indicator的位置
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int total = tabs[0].getWidth();
        // The centre of the current tab, minus px(16) (half the px(32) indicator), plus the swipe
        // fraction of one tab; with tab width 200, position 0 and offset 0.5, this gives 100 + (0
        // + 100 - px(16)), halfway to the second tab's spot.
        indicator.setTranslationX(total * positionOffset + (total * position + total / 2 - px(16)));
    }

    /**
     * 选中Tab项，颜色变换
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onPageSelected(int position) {
        for (TextView tab : tabs) {
            tab.setTextColor(Color.BLACK);
        }

        tabs[position].setTextColor(0xFF0FB089);

        // Each arrival on the third page asks the register panel to prefill its account.
        if (position == 2 && pages[2] instanceof RegisterPanelView) {
            RegisterPanelView registerPanel = (RegisterPanelView) pages[2];
            registerPanel.prefillAccount();
        }
    }
}
