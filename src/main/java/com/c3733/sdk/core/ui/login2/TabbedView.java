/*
 * Builds the account-selection panel: a header with the user's avatar, nickname and an add-account
 * button, then a two-tab bar shown only when SdkConfig reports the legacy version, then a
 * ViewPager. afterInit fills the header from CoreApi.getUserInfo and gives the pager an
 * AccountListView, plus an ArrowEntryView in the legacy case. As the AccountPageCallback handed to
 * those pages, it forwards their events to the LoginDialogView it was built with. The add button
 * asks for confirmation through ConfirmDialogView before TabSwitchListener calls retryLogin.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.ViewPagerAdapter;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.ui.login.AccountPageCallback;
import com.c3733.sdk.core.ui.login.LoginDialogView;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.RoundImageView;

@SuppressLint("ResourceAsColor")
public final class TabbedView extends BaseLayout implements AccountPageCallback {

	/**
	 * Receives the forwarded page events; canClose, onResume and onPause check it for null before
	 * use.
	 */
	LoginDialogView listener;
	
	/**
	 * Their text colour and green outline follow the selected state; this class selects only the
	 * first tab, in afterInit.
	 */
	TextView firstTab;
	TextView secondTab;
	
	private LinearLayout tabBar;
	private Button addButton;
	private ImageView avatarView;
	private TextView nameView;
	private ViewPager pager;
	
	public TabbedView(Context context, LoginDialogView listener) {
		super(context);
		this.listener = listener;
	}
	
	@Override
	protected void initListeners() {
		addButton.setOnClickListener(this);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);

		pager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	@Override
	public void onAgree(int currentTab) {
		pager.setCurrentItem(currentTab);
	}

	@Override
	protected void initViews(Context context) {
		setBackgroundDrawable(BitmapLoader.load("bg_dialog"));
		setOrientation(VERTICAL);
		
		{
			RelativeLayout layout = new RelativeLayout(context);
			addView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setPadding(dp(20), dp(20), dp(20), dp(20));
			
			avatarView = new RoundImageView(context);
			// The hash code gives the avatar an id so that nameView's RIGHT_OF rule can refer to
			// it.
			avatarView.setId(avatarView.hashCode());
			avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(70), dp(70));
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			layout.addView(avatarView, params);
			
			addButton = ApiResponse.createColoredButton(context, 0xFF0FB089, 0xFF0FB089, Color.WHITE, dp(27), Strings.ADD_ACCOUNT);
			addButton.setPadding(dp(20), 0, dp(20), 0);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp(54));
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(addButton, params);
			
			nameView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, false, dp(32));
			nameView.setSingleLine();
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = dp(20);
			params.leftMargin = dp(20);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// Anchored left of the add button and right of the avatar, so the single-line name
			// fills the space between them.
			params.addRule(RelativeLayout.LEFT_OF, addButton.getId());
			params.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
			layout.addView(nameView, params);
		}
		
		{
			tabBar = new LinearLayout(context);
			// Outside the legacy version the bar is GONE, so it takes no space and neither tab can
			// be tapped. afterInit adds the second pager page only in that same case, which keeps
			// tab 1 and page 1 in step.
			tabBar.setVisibility(SdkConfig.getInstance().isLegacyVersion() ? VISIBLE : GONE);
			tabBar.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, dp(30), dp(1), 0xFFC7C7C7));
			tabBar.setOrientation(HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(500), dp(60));
			params.bottomMargin = dp(20);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			addView(tabBar, params);

			{
				firstTab = ApiResponse.createSimpleTextView(context, Strings.ACCOUNT_LIST_TAB, Color.TRANSPARENT, dp(30));
				firstTab.setTextColor(ApiResponse.createSelectedColorList(0xFF0FB089, 0xFF0FB089, Color.GRAY));
				StateListDrawable states = new StateListDrawable();
				// The selected state comes first because a state list uses the first match and the
				// empty set would otherwise always match.
				states.addState(new int[]{android.R.attr.state_selected}, DrawableUtil.createRoundRect(Color.WHITE, dp(30), dp(2), 0xFF0FB089));
				states.addState(new int[] {}, DrawableUtil.createRoundRect(Color.TRANSPARENT, 0));
				firstTab.setBackgroundDrawable(states);
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1;
				tabBar.addView(firstTab, params);
			}
			
			{
				secondTab = ApiResponse.createSimpleTextView(context, Strings.ENTRY_TAB, Color.TRANSPARENT, dp(30));
				secondTab.setTextColor(ApiResponse.createSelectedColorList(0xFF0FB089, 0xFF0FB089, Color.GRAY));
				StateListDrawable states = new StateListDrawable();
				states.addState(new int[]{android.R.attr.state_selected}, DrawableUtil.createRoundRect(Color.WHITE, dp(30), dp(2), 0xFF0FB089));
				states.addState(new int[] {}, DrawableUtil.createRoundRect(Color.TRANSPARENT, 0));
				secondTab.setBackgroundDrawable(states);
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1;
				tabBar.addView(secondTab, params);
			}
		}
		
		{
			pager = new ViewPager(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			addView(pager, params);
		}
	}
	
	@Override
	public void onStatusChecked(DrawableUtil user) {
		listener.finishLogin(user);
	}
	
	@Override
	protected void afterInit(Context context) {
		// float_icon is shown when the avatar URL is empty; otherwise it is passed twice to
		// loadImageWithPlaceholders.
		nameView.setText(CoreApi.getUserInfo().nickname);
		if (TextUtils.isEmpty(CoreApi.getUserInfo().avatar))
			avatarView.setImageDrawable(BitmapLoader.load("float_icon"));
		else
			CommonUtils.getInstance().loadImageWithPlaceholders(avatarView,
					CoreApi.getUserInfo().avatar, BitmapLoader.load("float_icon"),
					BitmapLoader.load("float_icon"), null);
		
		// the second page only exists when the tab bar is shown
		if (SdkConfig.getInstance().isLegacyVersion()) {
			pager.setAdapter(new ViewPagerAdapter(new AccountListView(getContext(), this),
					new ArrowEntryView(getContext(), this)));
		} else {
			pager.setAdapter(new ViewPagerAdapter(new AccountListView(getContext(), this)));
		}
		
		// Marks the first tab as the starting selection, matching pager page 0.
		firstTab.setSelected(true);
	}

	@Override
	public void onDisagree() {
		listener.completeLogin();
	}
	
	@Override
	public void onLoginRequired() {
		listener.retryLogin();
	}

	@Override
	public void loadAccounts() {
	}

	@Override
	public boolean canClose() {
		// Closable only while a LoginDialogView exists and reports that it is showing.
		return listener == null ? false : listener.isShowing();
	}

	/**
	 * Forwards resume as cancelLogin and pause as dismiss on the LoginDialogView, and skips both
	 * when it is null.
	 */
	@Override
	public void onResume() {
		if (listener != null)
			listener.cancelLogin();
	}

	@Override
	public void onPause() {
		if (listener != null)
			listener.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		if (v == addButton) {
			// The add button switches nothing by itself; it opens a confirm/cancel prompt, and
			// only OK reaches TabSwitchListener.onConfirm and retryLogin.
			new ConfirmDialogView(getContext()).showConfirmWithCancel(Strings.CONFIRM_TITLE, Strings.CONFIRM_MESSAGE,
					Strings.OK, Strings.CANCEL, new TabSwitchListener(this));
		} else if (v == firstTab) {
			// Tab taps only move the pager; index 1 exists only in the legacy layout, where the
			// tab bar is visible.
			pager.setCurrentItem(0);
		} else if (v == secondTab) {
			pager.setCurrentItem(1);
		}
	}
	

}
