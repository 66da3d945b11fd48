/*
 * Takes the URL that UrlRouter resolved for the web panel: an empty result reloads the current
 * page, otherwise the panel loads the given URL.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.UrlResultCallback;

final class UrlLoadCallback implements UrlResultCallback {
	
	private WebPanelClient client;
	
	UrlLoadCallback(WebPanelClient client) {
		this.client = client;
	}

	@Override
	public final void onUrlResolved(String url) {
		if (CommonUtils.isEmpty(url)) {
			this.client.panel.webView.reload();
		} else {
			this.client.panel.webView.loadUrl(url);
		}
	}

}
