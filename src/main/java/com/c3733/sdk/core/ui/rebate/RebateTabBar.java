/*
 * A screen with a title bar (back arrow, centred title and rule link), a two-tab strip with a
 * sliding indicator, and a ViewPager holding a RebateView and a RebateTabPage. Tabs and pager stay
 * in sync: a tab tap sets the pager item, and the pager's page-change callbacks move the indicator
 * and restyle the labels. The indicator's position is computed from laid-out tab widths. For that
 * reason, the first placement and the one after a configuration change are posted with a 100 ms
 * delay to an IndicatorUpdater, which reads the package-visible pager, tabs and indicator. The
 * back arrow pops the page from the DialogHost, and the rule link opens the rebate guide.
 */
package com.c3733.sdk.core.ui.rebate;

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
import com.c3733.sdk.core.api.AppConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.dialog.DialogHost;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class RebateTabBar extends BaseLayout implements ViewPager.OnPageChangeListener {

    /**
     * pager, indicator and tabs are package-visible so IndicatorUpdater can read them.
     */
    ViewPager pager;
    private RelativeLayout tabContainer;
    View indicator;
    /**
     * There is one label per entry in tabTitles, and each label's tag holds its own index.
     */
    TextView[] tabs;
    private String[] tabTitles;
    private ImageView backButton;
    private TextView titleView, ruleButton;

    private DialogHost host;

    /** The rebate page of the menu: 申请返利 (RebateView) and 申请记录 (RebateTabPage) under one title. */
    public RebateTabBar(Context context, DialogHost host) {
        super(context);
        this.host = host;
        this.pager.setAdapter(new ViewPagerAdapter(new RebateView(context, host), new RebateTabPage(context, host)));
        // The delay gives the tabs time to get a width; before layout getWidth() is 0, and every
        // position would collapse to the left edge.
        this.indicator.postDelayed(new IndicatorUpdater(this), 100);
    }

    @Override
    protected final void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.ruleButton.setOnClickListener(this);
        this.pager.setOnPageChangeListener(this);
    }

    @Override
    @TargetApi(21)
    protected final void initViews(Context context) {
        setBackgroundColor(-657931);
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        this.titleView = ApiResponse.createTextViewFull(context, Strings.TAB_BAR_TITLE, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        this.titleView.setBackgroundColor(Color.WHITE);
        // The title spans the full width, and the rule and back buttons are added after it, so
        // they sit on top of it at the right and left.
        relativeLayout.addView(this.titleView, RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(92));
        this.ruleButton = ApiResponse.createSimpleTextView(context, Strings.RULE_BUTTON, -15748983, getPixelWith750(26));
        this.ruleButton.setPadding(getPixelWith750(24), 0, getPixelWith750(24), 0);
        RelativeLayout.LayoutParams ruleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getPixelWith750(92));
        ruleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(this.ruleButton, ruleParams);
        this.backButton = ApiResponse.createImageView(context, "arrow_left_black");
        this.backButton.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
        relativeLayout.addView(this.backButton, getPixelWith750(77), getPixelWith750(92));
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(relativeLayout);
        View view = new View(context);
        view.setId(view.hashCode());
        view.setBackgroundColor(-1710619);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1)));
        this.tabContainer = new RelativeLayout(context);
        this.tabContainer.setBackgroundColor(Color.WHITE);
        addView(this.tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(88)));
        this.tabTitles = new String[]{Strings.TAB_LABEL_1, Strings.TAB_LABEL_2};
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.tabContainer.addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.tabs = new TextView[this.tabTitles.length];
        for (int i = 0; i < this.tabTitles.length; i++) {
            TextView textView = new TextView(context);
            // The tag holds the tab index, which onClick reads back to choose the pager page.
            textView.setTag(Integer.valueOf(i));
            textView.setTextColor(-9079435);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getPixelWith750(26));
            textView.setText(this.tabTitles[i]);
            textView.setOnClickListener(this);
            // Equal weights give each tab the same width, which the indicator maths relies on: tab
            // i spans i*width to (i+1)*width.
            LayoutParams tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            tabParams.weight = 1.0f;
            this.tabs[i] = textView;
            linearLayout.addView(textView, tabParams);
        }
        this.indicator = new View(context);
        this.indicator.setBackgroundColor(-15748983);
        // The indicator is 32 units wide, which is why every position subtracts
        // getPixelWith750(16), half its width, to centre it.
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(getPixelWith750(32), getPixelWith750(8));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.tabContainer.addView(this.indicator, indicatorParams);
        this.pager = new ViewPager(context);
        this.pager.setBackgroundColor(-1710619);
        this.pager.setOffscreenPageLimit(4);
        addView(this.pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View view) {
        if (view == this.backButton) {
            this.host.popPage();
            return;
        }
        if (view == this.ruleButton) {
            // Opens the guide page under the configured base URL, with the rule label as the
            // title.
            this.host.showMessage(AppConfig.getInstance().getBaseUrl() + "float.php/float/box/rebate_guide.html", Strings.RULE_BUTTON);
            return;
        }
        // Only the back arrow, the rule link and the tab labels use this listener, so every other
        // view here is a tab whose Integer tag is a page index.
        this.pager.setCurrentItem(((Integer) view.getTag()).intValue());
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        // Tab widths can change after a configuration change, so the indicator is placed again
        // after a fresh layout.
        this.indicator.postDelayed(new IndicatorUpdater(this), 100);
        super.onConfigurationChanged(configuration);
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator slides in step with the swipe. For example, with width 360, position 0 and
        // offset 0.5, the indicator's centre lands at 180+180=360, the boundary between the two
        // tabs.
        int width = this.tabs[0].getWidth();
        this.indicator.setTranslationX(width * positionOffset + (width * position + width / 2 - getPixelWith750(16)));
    }

    public final void onPageSelected(int position) {
        // All labels are reset to grey and regular first, so only the selected one ends up black
        // and bold.
        for (TextView textView : this.tabs) {
            textView.setTextColor(-9079435);
            textView.getPaint().setFakeBoldText(false);
        }
        this.tabs[position].setTextColor(Color.BLACK);
        this.tabs[position].getPaint().setFakeBoldText(true);
    }
}
