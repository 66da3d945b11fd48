/*
 * Mirrors the WebView's load progress on WebViewDialog's progress bar, hiding the bar at 100.
 */
package com.c3733.sdk.core.widget.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 进度控制客户端，用于控制页面加载进度 **/
final class ProgressChromeClient extends WebChromeClient {
	private WebViewDialog dialog;

	ProgressChromeClient(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			dialog.progressBar.setVisibility(View.GONE);
		} else {
			dialog.progressBar.setProgress(newProgress);
			dialog.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
