/*
 * Handles the error overlay's buttons: cancel closes only when a close listener is set, and retry
 * hides the overlay and reloads the web view.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;

final class WebErrorCallback implements ErrorViewListener {
	
	private WebFloatView owner;
	
	WebErrorCallback(WebFloatView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		if (this.owner.closeListener != null) {
			this.owner.closeListener.onClose();
		}
	}

	@Override
	public final void onRetry() {
		this.owner.errorView.setVisibility(View.GONE);
		
		if (this.owner.webView != null) {
			this.owner.webView.reload();
		}
	}

}
