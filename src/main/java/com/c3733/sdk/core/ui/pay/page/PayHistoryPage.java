/*
 * Shows payment history as two swipeable tabs, each backed by a PayCallback view built with a
 * different number (2 and 1). A tab row with a sliding indicator sits above a ViewPager. Tapping a
 * tab selects its page, scrolling moves the indicator, and selecting a page turns its tab black
 * and bold. The indicator is also placed by an IndicatorUpdater task posted 100 ms later, both at
 * start and after a configuration change.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.ViewPagerAdapter;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;

@SuppressLint("ResourceAsColor")
public final class PayHistoryPage extends PaymentPage implements ViewPager.OnPageChangeListener {

	private RelativeLayout tabContainer;
	private String[] tabTitles;
	TextView[] tabViews;

	private ViewPagerAdapter pagerAdapter;
	private PayCallback[] pageViews;

	ViewPager viewPager;
	View indicator;

	public PayHistoryPage(Context context) {
		super(context);
	}

	public PayHistoryPage(PaymentActivity activity) {
		super(activity);
	}

	/**
	 * The update is posted with a delay instead of running now, because getWidth reports 0 for the
	 * tabs until they have been laid out.
	 */
	private void updateIndicatorLater() {
		indicator.postDelayed(new IndicatorUpdater(this), 100);
	}

	@Override
	protected final void bindEvents() {
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected final void initViews(Context context) {
		tabContainer = new RelativeLayout(context);
		tabContainer.setBackgroundColor(0xffffffff);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(97));
		addView(tabContainer, params);
		tabTitles = new String[] { Strings.SUCCESS_TEXT, Strings.TAB_TEXT_SECOND };
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabContainer.addView(tabLayout, params);
		tabViews = new TextView[tabTitles.length];
		for (int i = 0; i < tabTitles.length; i++) {
			TextView tab = new TextView(context);
			// Each tab's tag holds its index, which onClick reads back to pick the ViewPager page.
			tab.setTag(Integer.valueOf(i));
			tab.setTextColor(0xff757575);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(26));
			tab.setText(tabTitles[i]);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly, so each of the two tabs takes half the
			// container's width.
			LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			tabParams.weight = 1;
			tabViews[i] = tab;
			tabLayout.addView(tab, tabParams);
		}

		View divider = new View(context);
		divider.setBackgroundColor(0xffe5e5e5);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(ALIGN_PARENT_BOTTOM);
		tabContainer.addView(divider, params);

		indicator = new View(context);
		indicator.setBackgroundColor(0xff0fb089);
		// The indicator is 32 units wide, which is why onPageScrolled subtracts 16 to center it
		// under a tab.
		params = new LayoutParams(getPixelWith750(32), getPixelWith750(8));
		params.addRule(ALIGN_PARENT_BOTTOM);
		tabContainer.addView(indicator, params);

		viewPager = new ViewPager(context);
		viewPager.setBackgroundColor(0xfff2f2f2);
		// With only two pages, a limit of 4 keeps both page views alive while swiping.
		viewPager.setOffscreenPageLimit(4);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The top margin equals the 97-unit height of the tab row, so the pager starts just below
		// the tabs.
		params.topMargin = getPixelWith750(97);
		addView(viewPager, params);
	}

	@Override
	protected final void initData(Context context) {
		setTitle(Strings.HISTORY_TITLE);
		hideMenuButton();
		pageViews = new PayCallback[2];
		// Page order matches tabTitles: index 0, the success tab, gets 2 and index 1 gets 1.
		pageViews[0] = new PayCallback(context, 2);
		pageViews[1] = new PayCallback(context, 1);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		updateIndicatorLater();
	}

	@Override
	public final void onClick(View v) {
		// Only the tabs use this listener, and each carries an Integer tag, so the cast holds.
		int index = (Integer) v.getTag();
		viewPager.setCurrentItem(index);
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		updateIndicatorLater();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPx) {
		// The indicator's left edge is the middle of tab `position`, minus half its width, plus
		// the scrolled fraction of a tab. For example, with 300 px tabs, position 0 and offset
		// 0.5, the offset is 150 + 150 px less that half width.
		int tabWidth = tabViews[0].getWidth();
		indicator.setTranslationX(tabWidth * position + tabWidth / 2 - getPixelWith750(16) + (tabWidth * offset));
	}

	@Override
	public final void onPageSelected(int position) {
		// Every tab is reset to grey and not bold before the selected one is made black and bold,
		// so only one tab stands out.
		for (TextView tab : tabViews) {
			tab.setTextColor(0xff757575);
			tab.getPaint().setFakeBoldText(false);
		}
		tabViews[position].setTextColor(0xff000000);
		tabViews[position].getPaint().setFakeBoldText(true);
	}

}
