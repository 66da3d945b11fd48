/*
 * Hosts the rebate records screen: a title bar with a back button, three text tabs over a sliding
 * underline, and a ViewPager of three RebateListPage instances for types 1, 2 and 3. bindListeners
 * and loadData use views that buildView creates, so buildView must run first. Tapping a tab
 * selects that pager item. Pager callbacks move the underline while swiping and restyle the tabs
 * when a page is selected. IndicatorTask, posted with a delay, places the underline and highlights
 * the current tab for the initial state and after configuration changes. viewPager, indicator and
 * tabViews are package-visible because IndicatorTask reads them.
 */
package com.c3733.sdk.core.ui.rebate;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.ViewPagerAdapter;
import com.c3733.sdk.core.ui.dialog.DialogHost;
import com.c3733.sdk.core.ui.floatview.view.FloatMenuView;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class RebateTabPage extends BaseLayout implements ViewPager.OnPageChangeListener {

	private String[] tabTitles;
	/**
	 * Only one of callback and floatController is set, depending on the constructor used; the back
	 * button uses whichever is non-null.
	 */
	private DialogHost callback;
	private FloatMenuView floatController;
	private RelativeLayout tabContainer;
	ViewPager viewPager;
	View indicator;
	private TextView titleView;
	private ImageView backButton;
	private RebateListPage[] pages;
	private RebateListPage pendingPage;
	private RebateListPage shippedPage;
	private RebateListPage rejectedPage;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * One label per title, indexed to match the pager pages; IndicatorTask and the pager callbacks
	 * index into it by page position.
	 */
	TextView[] tabViews;

	public RebateTabPage(Context context, DialogHost callback) {
		super(context);
		this.callback = callback;
	}

	public RebateTabPage(Context context, FloatMenuView controller) {
		super(context);
		floatController = controller;
	}

	/**
	 * getWidth returns 0 before layout, so the placement is posted 100 ms later, giving the tabs
	 * time to be measured.
	 */
	private void postIndicatorUpdate() {
		indicator.postDelayed(
			new IndicatorTask(this),
			100
		);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected final void buildView(Context context) {
		setBackgroundColor(0xfff5f5f5);
		setOrientation(LinearLayout.VERTICAL);
		RelativeLayout topBar = new RelativeLayout(getContext());
		titleView = ApiResponse.createTextViewFull(context, "我的返利", Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
		titleView.setBackgroundColor(Color.WHITE);
		topBar.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(92));
		backButton = ApiResponse.createImageView(context, "arrow_left_black");
		// 13 * 2 + 1 gives 27 scaled units of vertical padding, which leaves 92 - 54 = 38 units
		// for the arrow inside the 77x92 button.
		backButton.setPadding(getPixelWith750(28), getPixelWith750(13 * 2 + 1), getPixelWith750(28), getPixelWith750(13 * 2 + 1));
		topBar.addView(backButton, getPixelWith750(77), getPixelWith750(92));
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		addView(topBar);
		View spacer = new View(context);
		spacer.setId(spacer.hashCode());
		spacer.setBackgroundColor(0xffe5e5e5);
		addView(spacer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1)));
		tabContainer = new RelativeLayout(context);
		tabContainer.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(88));
		addView(tabContainer, params);
		tabTitles = new String[]{"待处理", "已发放", "驳回"};
		LinearLayout tabRow = new LinearLayout(context);
		tabRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams tabRowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT
		);
		tabContainer.addView(tabRow, tabRowParams);
		tabViews = new TextView[tabTitles.length];
		for (int i = 0; i < tabTitles.length; i++) {
			TextView tab = new TextView(context);
			// The tag holds the tab's index; onClick reads it to choose the pager item.
			tab.setTag(i);
			tab.setTextColor(0xff757575);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(26));
			tab.setText(tabTitles[i]);
			tab.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			// Equal weights with width 0 give each of the three tabs a third of the row, which is
			// the step the indicator math relies on.
			lp.weight = 1;
			tabViews[i] = tab;
			tabRow.addView(tab, lp);
		}
		indicator = new View(context);
		indicator.setBackgroundColor(0xff0fb089);
		// The underline is 32x8 scaled units at the bottom of the tab strip; its x position comes
		// only from translationX.
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(getPixelWith750(32), getPixelWith750(8));
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabContainer.addView(indicator, relativeParams);
		viewPager = new ViewPager(context);
		viewPager.setBackgroundColor(0xffe5e5e5);
		// A limit of 4 is more than the other two pages need, so all three list pages stay alive
		// and keep their loaded data and scroll state when the user switches tabs.
		viewPager.setOffscreenPageLimit(4);
		LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(viewPager, pagerParams);
	}

	@Override
	protected final void bindListeners() {
		backButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected final void loadData(Context context) {
		// Page order must match the order of tabTitles, because tab index and pager position are
		// used as the same number.
		pages = new RebateListPage[3];
		pendingPage = new RebateListPage(context, 1);
		shippedPage = new RebateListPage(context, 2);
		rejectedPage = new RebateListPage(context, 3);
		pages[0] = pendingPage;
		pages[1] = shippedPage;
		pages[2] = rejectedPage;
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// onPageSelected does not run for the initial page, so this posted task is what first
		// highlights tab 0 and places the underline.
		postIndicatorUpdate();
	}

	@Override
	public final void onClick(View view) {
		if (view == backButton) {
			if (callback != null) {
				callback.popPage();
			} else if (floatController != null) {
				floatController.restoreView();
			}
		} else {
			// Any view other than the back button is treated as a tab and must carry an Integer
			// tag, or the unboxing fails.
			int position = (Integer) view.getTag();
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		// Tab widths change on a configuration change such as rotation, so the underline is placed
		// again after the new layout.
		postIndicatorUpdate();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int width = tabViews[0].getWidth();
		// Worked example: tabs 200 px wide, swiping from page 0 with offset 0.5 gives 100 + (0 +
		// 100 - scaled 16), so the underline sits halfway between the first two tabs.
		indicator.setTranslationX(
			width * positionOffset + (width * position + width / 2 - getPixelWith750(16))
		);
	}

	@Override
	public final void onPageSelected(int position) {
		// All tabs are reset to grey and normal weight first, so exactly one tab stays black and
		// bold.
		for (TextView tab : tabViews) {
			tab.setTextColor(0xff757575);
			tab.getPaint().setFakeBoldText(false);
		}
		tabViews[position].setTextColor(Color.BLACK);
		tabViews[position].getPaint().setFakeBoldText(true);
	}
}
