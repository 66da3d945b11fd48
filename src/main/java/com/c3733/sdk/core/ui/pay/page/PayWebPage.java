/*
 * Root payment page: a web view with a progress bar, JavaScript bridge objects registered as
 * "client" and "BOX", and two menu entries that open the history and explanation pages. It can
 * load a given URL, post the signed order to the server's pay center, or reload. Back presses,
 * whether from the key or from isBackIntercepted, are not handled inline; they are posted to a
 * Handler as a PayBackTask.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.AppConfig;
import com.c3733.sdk.core.api.RequestParams;
import com.c3733.sdk.core.jsbridge.BoxJSBradge;
import com.c3733.sdk.core.jsbridge.ClientJSInterface;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.Destroyable;
import com.c3733.sdk.core.widget.MenuEntry;
import com.c3733.sdk.core.widget.MenuEventListener;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public final class PayWebPage extends PaymentPage implements Destroyable,
		BoxJSBradge.BoxJSInterface, MenuEventListener {

	WebView webView;
	ProgressBar progressBar;
	String pendingUrl;

	// The Handler is bound to the thread that builds the page, so handleBack's tasks run there.
	private Handler handler = new Handler();

	public PayWebPage(PaymentActivity activity) {
		super(activity);
		// webView is read after super(activity) returns, so it must already have been created by
		// initViews during that call.
		ClientJSInterface jsInterface = new ClientJSInterface(activity, webView);
		// The same bridge object is exposed under two names, so page scripts can call it as either
		// client or BOX.
		webView.addJavascriptInterface(jsInterface, "client");
		webView.addJavascriptInterface(jsInterface, "BOX");
	}

	private void handleBack() {
		Logger.debug("back");
		handler.post(new PayBackTask(this));
	}

	@Override
	protected final void bindEvents() {
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));
	}

	@Override
	public final void onJsEvent(int eventId) {
		switch (eventId) {
		// These ids match the MenuEntry ids set in initData: 0xbbbb opens the explanation and
		// 0xaaaa the history.
		case 0xbbbb:
			activity.showPayExplain();
			break;
		case 0xaaaa:
			// With no pending result URL, the native history page is shown. Otherwise a second
			// PayWebPage, with its menu button hidden, loads that URL on top of the stack.
			if (SdkUtils.isNullOrEmpty(pendingUrl)) {
				activity.showPayHistory();
			} else {
				PayWebPage view = new PayWebPage(this.activity);
				view.hideMenuButton();
				view.loadUrl(pendingUrl);
				activity.showView(view);
			}
			break;
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected final void initViews(Context context) {
		RelativeLayout container = new RelativeLayout(context);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The 40-unit value passed here matches the progress bar's left and right margins below.
		webView = ApiResponse.createWebView(context, getPixelWith750(40), true);
		webView.clearCache(true);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.addView(webView, params);

		progressBar = ApiResponse.createProgressBar(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(7));
		params.rightMargin = getPixelWith750(40);
		params.leftMargin = getPixelWith750(40);
		container.addView(progressBar, params);
	}

	@Override
	public final boolean isBackIntercepted() {
		// Always claims the back press and defers it to handleBack, so callers treat back as
		// handled.
		handleBack();
		return true;
	}

	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public final void postPayOrder() {
		// The order id is signed into a query string and sent as the POST body. payParams must be
		// set, which PaymentActivity checks before it builds this page.
		String url = RequestParams.buildSignedQuery(activity.payParams.order_id);
		webView.postUrl(AppConfig.getInstance().getBaseUrl() + "float.php/float/sdk/pay_center.html", url.getBytes());
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// PaymentActivity.onKeyDown sends keys here first. Returning true keeps the activity from
		// running its own goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			return true;
		}
		return false;
	}

	@Override
	public final void onClick(View v) {
	}

	@Override
	protected final void initData(Context context) {
		// History is added first, then explanation; onJsEvent switches on these same ids.
		setMenuCallback(new MenuEntry(0xaaaa, Strings.HISTORY_TITLE));
		setMenuCallback(new MenuEntry(0xbbbb, Strings.EXPLAIN_TITLE));
	}

	public final void setPendingUrl(String url) {
		pendingUrl = url;
	}

	public final void reload() {
		if (webView != null) {
			webView.reload();
		}
	}

	public final void close() {
		// Finishes the activity directly with no order query, unlike PaymentActivity.close().
		activity.finish();
	}

	@Override
	public final void destroy() {
		webView.destroy();
	}

}
