/*
 * Hosts the payment flow as a centered, dialog-sized window that holds a stack of pages, with a
 * web page at the root. It either opens a given URL or, when none is passed, posts the order from
 * CoreApi's current PayParams; the result URL is kept on the web page for its history menu. A
 * normal close queries the order and lets PayResultCallback finish the activity and report the
 * result, while close(false) finishes at once. Back keys go to the current page first and then pop
 * the stack; on the root page they start that order query. A WeChat flag makes the next regained
 * window focus query the order as well.
 */
package com.c3733.sdk.core.ui.pay;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.c3733.sdk.core.BaseActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.bean.ActivityRepository;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ViewStack;
import com.c3733.sdk.core.ui.pay.page.PayExplainPage;
import com.c3733.sdk.core.ui.pay.page.PayHistoryPage;
import com.c3733.sdk.core.ui.pay.page.PayWebPage;
import com.c3733.sdk.params.PayParams;

import java.util.HashMap;

public class PaymentActivity extends BaseActivity {

	public static String URL = "url";
	public static String RESULT_URL = "result_url";

	private FrameLayout rootLayout;
	private ViewStack pageSwitcher;
	private ViewGroup container;

	private PayWebPage webPage;
	private boolean wechatPayNotified = false;

	public PayParams payParams;

	/**
	 * The map keys are URL and RESULT_URL, which onCreate reads back as intent extras. A null or
	 * empty url makes onCreate post the order instead of loading a page.
	 */
	public static void startActivity(Context context, String url, String resultUrl) {
		HashMap args = new HashMap();
		args.put(URL, url);
		args.put(RESULT_URL, resultUrl);
		UserInfo.startSDKActivityWithExtras(context, PaymentActivity.class, args);
	}

	public void close() {
		close(true);
	}

	/**
	 * With query true, a loading dialog is shown and finishing is left to PayResultCallback, which
	 * dismisses it and finishes in every branch. With false, the activity finishes and nothing is
	 * reported from here.
	 */
	public void close(boolean query) {
		if (query) {
			LoadingDialog.show(getActivity(), Strings.LOADING_TEXT);
			SdkApiClient.queryOrder(payParams, new PayResultCallback(this));
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		// pageSwitcher is still null when onCreate stopped early for missing PayParams, so this
		// guard keeps that path from failing.
		if (pageSwitcher != null) {
			pageSwitcher.destroy();
		}
		super.finish();
	}

	public void goBack() {
		// When a page sits above the root, it is popped: the top page zooms out while the page
		// below scales from 0.8 to full size over 300 ms. On the root page, back ends the flow
		// with an order query.
		if (pageSwitcher.canGoBack()) {
			AnimationSet pageZoomOut = new AnimationSet(true);
			pageZoomOut.addAnimation(SdkUtils.createScaleAnimation(1f, 1.2f, 1f, 1.2f, 300L, false, 0, Animation.RESTART));
			pageZoomOut.addAnimation(SdkUtils.fadeOut());

			AnimationSet webZoomIn = new AnimationSet(true);
			webZoomIn.addAnimation(SdkUtils.createScaleAnimation(0.8f, 1f, 0.8f, 1f, 300L, false, 0, Animation.RESTART));
			webZoomIn.addAnimation(SdkUtils.scaleIn());

			pageSwitcher.goBack(pageZoomOut, webZoomIn);
		} else {
			close();
		}
	}

	/**
	 * Only sets a flag; onWindowFocusChanged acts on it once the window has focus again.
	 */
	public void noticeWechatPay() {
		wechatPayNotified = true;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		payParams = CoreApi.getCoreApi().getParams();
		// Without PayParams there is no order to post or query, so the activity finishes before
		// any view is built.
		if (payParams == null) {
			finish();
		} else {
			// 隐藏标题栏
			getActivity().setTheme(android.R.style.Theme_Dialog);
			getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (ActivityRepository.getInstance().canRebate()) {
				// 禁止截屏
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}

			rootLayout = new FrameLayout(getActivity());
			setContentView(rootLayout);

			// 修改窗口大小
			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			// Sizes are given before scaling: 644 by 758 on large screens, 543 by 640 otherwise,
			// and DensityUtils.scalePixel converts each one.
			params.height = DensityUtils.scalePixel(DensityUtils.isLargeScreen() ? 758 : 640);
			params.width = DensityUtils.scalePixel(DensityUtils.isLargeScreen() ? 644 : 543);
			// 窗体的透明程度 1.0表示完全不透明
			params.alpha = 1f;
			getActivity().getWindow().setAttributes(params);
			// 居中显示
			getActivity().getWindow().setGravity(Gravity.CENTER);

			getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getActivity().getWindow().getDecorView().setBackground(null);
			// 点击外面不取消，按其他地方不会取消
			getActivity().setFinishOnTouchOutside(false);

			container = new FrameLayout(getActivity());
			FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			containerParams.gravity = Gravity.CENTER;
			rootLayout.addView(container, containerParams);
			pageSwitcher = new ViewStack(container);
			webPage = new PayWebPage(this);
			pageSwitcher.setRootView(webPage);

			String url = getActivity().getIntent().getStringExtra(URL);
			String resultUrl = getActivity().getIntent().getStringExtra(RESULT_URL);
			// The result URL is stored before anything loads, so the history menu entry can open
			// it instead of the native history page.
			webPage.setPendingUrl(resultUrl);
			if (SdkUtils.isNullOrEmpty(url)) {
				webPage.postPayOrder();
			} else {
				webPage.loadUrl(url);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current page gets the key first. PayWebPage consumes back presses itself, so goBack
		// below runs only for pages that do not.
		View current = pageSwitcher.getCurrentView();
		if (current != null && current.onKeyDown(keyCode, event)) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}

		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Back from WeChat: the order is queried and the result reported.
		if (wechatPayNotified && hasFocus) {
			// The flag is cleared before querying, so a later focus change does not start a second
			// query.
			wechatPayNotified = false;
			close(true);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void reload() {
		if (webPage != null) {
			webPage.reload();
		}
	}

	public void setPayParams(PayParams params) {
		payParams = params;
	}

	public void showPayExplain() {
		pageSwitcher.showPage(new PayExplainPage(this), SdkUtils.shrinkAndFadeOut(), SdkUtils.bounceIn());
	}

	public void showPayHistory() {
		pageSwitcher.showPage(new PayHistoryPage(this), SdkUtils.shrinkAndFadeOut(), SdkUtils.bounceIn());
	}

	/**
	 * Shows any view above the current page, using the same animations as the explain and history
	 * pages.
	 */
	public void showView(View view) {
		pageSwitcher.showPage(view, SdkUtils.shrinkAndFadeOut(), SdkUtils.bounceIn());
	}

}
