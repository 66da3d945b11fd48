/*
 * Builds the message-centre screen: a header with title, back arrow and clear-all icon, a two-tab
 * bar with a red dot per tab and a sliding underline, and a ViewPager holding the notice list and
 * the feedback list. Tab clicks select pages through the index stored in each tab's tag. Pager
 * scroll callbacks move the underline and restyle the selected tab. bindListeners and initData use
 * the views and tab titles that initViews creates, so initViews must run first. CleanAllCallback
 * later looks up the red dot ids derived from the tab titles.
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
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.floatview.view.FloatMenuView;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class MessageCenterView extends BaseLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Package-visible fields are read by callbacks in this package; for example, CleanAllCallback
	 * reaches noticePage and tabTitles.
	 */
	TextView[] tabViews;
	ViewPager pager;
	NoticeListView noticePage;
	View indicator;
	private RelativeLayout tabBar;
	private ImageView backView, cleanButton;
	private TextView titleView;
	private View[] pages;
	private ViewPagerAdapter pagerAdapter;
	private RebateListView feedbackPage;
    private ActionCallback menuListener;
    private FloatMenuView listener;
    String[] tabTitles;

	public MessageCenterView(Context context, FloatMenuView listener, ActionCallback menuListener) {
		super(context);
		this.listener = listener;
        this.menuListener = menuListener;
	}

	@Override
	public void onClick(View view) {
		// Only the back arrow and the tab containers use this listener, and each tab container
		// carries its Integer index as tag, so the cast in the else branch holds for them.
		if (view == backView) {
			// Back calls restoreView on the floating menu and then the action callback; each call
			// is skipped when its object is null.
			if (listener != null) {
				listener.restoreView();
			}
			if (menuListener != null) {
				menuListener.onAction();
			}

		} else {
			int page = (int) view.getTag();
			pager.setCurrentItem(page);
		}
	}

	@TargetApi(21)
	@Override
	protected void initViews(Context context) {
		setBackgroundColor(0xFFF5F5F5);
		setOrientation(LinearLayout.VERTICAL);

		RelativeLayout header = new RelativeLayout(getContext());
		titleView = ApiResponse.createTextViewFull(context, "消息中心", 0xFF000000, Gravity.CENTER, true, scale(32));
		titleView.setBackgroundColor(Color.WHITE);
		header.addView(titleView, RelativeLayout.LayoutParams.MATCH_PARENT, scale(92));
		cleanButton = ApiResponse.createImageView(context, "ic_clean_all");
		RelativeLayout.LayoutParams cleanParams = new RelativeLayout.LayoutParams(scale(36), scale(36));
		cleanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cleanParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cleanParams.rightMargin = scale(36);
		header.addView(cleanButton, cleanParams);
		backView = ApiResponse.createImageView(context, "arrow_left_black");
		backView.setPadding(scale(28), scale(27), scale(28), scale(27));
		LayoutParams params = new LayoutParams(scale(77), scale(92));
		header.addView(backView, params);
		header.setGravity(Gravity.CENTER_VERTICAL);
		addView(header);

		View divider = new View(context);
		divider.setId(divider.hashCode());
		divider.setBackgroundColor(0xFFE5E5E5);
		addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, scale(1)));

		tabBar = new RelativeLayout(context);
		tabBar.setBackgroundColor(Color.WHITE);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, scale(88));
		addView(tabBar, params);

		tabTitles = new String[] {
				"通知",
				"反馈"
		};
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		tabBar.addView(tabLayout, tabLayoutParams);
		tabViews = new TextView[tabTitles.length];
		// For tab i the title's hash code becomes the text id and the hash plus one becomes the
		// red dot id. This lets the dot be placed RIGHT_OF the text and be found later by
		// findViewById, so titles must not have hash codes that are equal or one apart.
		for (int i = 0; i < tabTitles.length; i++) {
			RelativeLayout tabContainer = new RelativeLayout(context);
			// The tag is the page index read back in onClick.
			tabContainer.setTag(i);
			TextView tabView = new TextView(context);
			tabView.setTextColor(0xFF757575);
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));
			tabView.setText(tabTitles[i]);
			tabView.setId(tabTitles[i].hashCode());
			tabContainer.setOnClickListener(this);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			tabContainer.addView(tabView, textParams);

			ImageView redPoint = new ImageView(context);
			redPoint.setImageBitmap(DrawableUtil.roundBitmap(Color.parseColor("#FE4A55"), scale(5)));
			redPoint.setId(tabTitles[i].hashCode() + 1);
			RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(scale(10), scale(10));
			pointParams.topMargin = scale(20);
			pointParams.addRule(RelativeLayout.RIGHT_OF, tabTitles[i].hashCode());
			tabContainer.addView(redPoint, pointParams);

			// Zero width with weight 1 splits the bar equally, so each tab container is the bar
			// width divided by the tab count; onPageScrolled relies on this.
			params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			params.weight = 1f;
			tabViews[i] = tabView;
			tabLayout.addView(tabContainer, params);
		}

		indicator = new View(context);
		indicator.setBackgroundColor(0xFF0FB089);
		// The underline is 32 by 8 scaled units; onPageScrolled subtracts half its width,
		// scale(16), to centre it.
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(scale(32), scale(8));
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabBar.addView(indicator, indicatorParams);

		pager = new ViewPager(getContext());
		pager.setBackgroundColor(0xFFE5E5E5);
		// A limit of 4 exceeds the page count, so both pages stay attached and keep their state
		// while tabs switch.
		pager.setOffscreenPageLimit(4);
		LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(pager, pagerParams);
        // The clear-all button has its own listener, so its clicks never reach this class's
        // onClick.
        cleanButton.setOnClickListener(new CleanAllClickListener(this));
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void initData(Context context) {
        // The unread-count request goes out first; BadgeStatusCallback receives this view.
        SdkApiClient.getUnreadCommentCount(new BadgeStatusCallback(this));
		pages = new View[tabTitles.length];
		// Creating NoticeListView starts its first page load in its constructor.
		noticePage = new NoticeListView(context);
		feedbackPage = new RebateListView(context);
		feedbackPage.setListener(new BadgeTextUpdater(this));
		// The order of pages must match the order of tabTitles, because a tab's index picks the
		// page and index 0 is the tab whose dot CleanAllCallback hides after clearing notices.
		pages[0] = noticePage;
		pages[1] = feedbackPage;
		pagerAdapter = new ViewPagerAdapter(pages);
		pager.setAdapter(pagerAdapter);
		scheduleIndicatorUpdate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Do nothing
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// width is one tab container's width. The underline's left edge goes to the centre of the
		// tab at position, moved right by positionOffset of a tab width, minus half the underline
		// width. Example: width 300, position 1 and offset 0 give 300 + 150 + 0 - 16 = 434, so the
		// 32-wide underline spans 434 to 466 around the tab centre 450. Position 0 with offset 0.5
		// centres it on 300, the border between the tabs.
		View parent = (View) tabViews[0].getParent();
		int width = parent.getWidth();
		float currentPos = width * position + width / 2;
		indicator.setTranslationX(currentPos + width * positionOffset - scale(16));
	}

	@Override
	public void onPageSelected(int position) {
		// Every tab is reset to grey at normal weight before the selected one turns black and
		// fake-bold, so exactly one tab is highlighted.
		for (TextView tabView : tabViews) {
			tabView.setTextColor(0xFF757575);
			tabView.getPaint().setFakeBoldText(false);
		}
		tabViews[position].setTextColor(0XFF000000);
		tabViews[position].getPaint().setFakeBoldText(true);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The indicator update is queued again on each configuration change, such as rotation,
		// since the weighted tab widths follow the screen width.
		scheduleIndicatorUpdate();
		super.onConfigurationChanged(newConfig);
	}

	private void scheduleIndicatorUpdate() {
		// Posts a TabIndicatorTask on the indicator with a 100 ms delay; it is queued from
		// initData and after configuration changes.
		indicator.postDelayed(new TabIndicatorTask(this), 100);
	}

}
