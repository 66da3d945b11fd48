/*
 * Web view client that sends each link navigation through UrlRouter and returns true, so the web
 * view does not load the link itself; UrlLoadCallback then reloads or loads the result.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.UrlRouter;

final class WebPanelClient extends BaseWebViewClient {
	
	final WebFloatView panel;
	
	WebPanelClient(WebFloatView panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onReceivedError(WebView view, WebResourceRequest request, 
			WebResourceError error) {
		super.onReceivedError(view, request, error);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		UrlRouter.route(view, url, new UrlLoadCallback(this));
		return true;
	}

}
