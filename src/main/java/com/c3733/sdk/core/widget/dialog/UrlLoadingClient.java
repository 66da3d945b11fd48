/*
 * Decides where each link in WebViewDialog's WebView goes. Addresses that start with "http", which
 * includes https, load in the same WebView. Any other scheme, such as mailto:, stops loading and
 * goes to an outside app through openExternalUrl.
 */
package com.c3733.sdk.core.widget.dialog;

import android.webkit.WebView;

import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.Logger;

/** 地址加载客户端，处理外部链接和网站内链接的跳转 **/
final class UrlLoadingClient extends BaseWebViewClient {
	private WebViewDialog dialog;

	UrlLoadingClient(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (url.startsWith("http")) { // 启用网站内页面跳转
			Logger.log("web jump to", url);
			webView.loadUrl(url);
		} else { // 调用外部浏览器打开外部链接
			webView.stopLoading();
			dialog.openExternalUrl(url);
		}
		// Returning true tells the WebView not to load the url itself; http links are loaded by
		// the explicit loadUrl call above.
		return true;
	}
}
