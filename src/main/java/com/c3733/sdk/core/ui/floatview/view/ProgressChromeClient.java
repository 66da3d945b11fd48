/*
 * Mirrors page load progress onto the owning WebFloatView's progress bar, hiding the bar at 100
 * and toggling its back and feedback buttons.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;
import android.webkit.WebView;

final class ProgressChromeClient extends ChooseImageWebChromeClient {
	
	private WebFloatView owner;
	
	ProgressChromeClient(WebFloatView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			this.owner.progressBar.setVisibility(View.GONE);
			// With no close listener, back shows only when history exists and feedback only when
			// it doesn't, so exactly one of them is visible.
			if (this.owner.closeListener == null) {
				this.owner.backButton.setVisibility(
						this.owner.webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
				this.owner.feedbackButton.setVisibility(
						this.owner.webView.canGoBack() ? View.INVISIBLE : View.VISIBLE);
			}
		} else {
			this.owner.progressBar.setVisibility(View.VISIBLE);
			this.owner.progressBar.setProgress(progress);
		}
	}
	
}
