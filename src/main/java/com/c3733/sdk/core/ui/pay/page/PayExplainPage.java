/*
 * Shows the payment explanation page, loaded from sdk/pay_des.html under the configured base URL,
 * in a web view with a thin progress bar above it. The page is titled with the explain text and
 * hides its menu button, and destroy() releases the web view.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.c3733.sdk.core.api.AppConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.Destroyable;

@SuppressLint("ResourceAsColor")
public final class PayExplainPage extends PaymentPage implements Destroyable {

	private WebView webView;
	ProgressBar progressBar;

	public PayExplainPage(PaymentActivity activity) {
		super(activity);
	}

	@Override
	protected final void bindEvents() {
	}

	@SuppressLint("NewApi")
	@Override
	protected final void initViews(Context context) {
		webView = ApiResponse.createSimpleWebView(context, true);
		// The cache is cleared before loading, so the explanation is fetched fresh each time the
		// page is built.
		webView.clearCache(true);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		progressBar = ApiResponse.createProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(8)));
		// 先设置client
		webView.setWebViewClient(new ExplainWebViewClient(this));
		webView.setWebChromeClient(new ExplainWebChromeClient(this));
		webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "sdk/pay_des.html");
	}

	@Override
	protected final void initData(Context context) {
		setTitle(Strings.EXPLAIN_TITLE);
		hideMenuButton();
	}

	@Override
	public final void onClick(View v) {
	}

	@Override
	public final void destroy() {
		webView.destroy();
	}

}
