package com.c3733.sdk.core.ui.floatview.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in an in-panel page is handed to the system (browser or download manager).
 */
final class WebDownloadListener implements DownloadListener {

	private WebFloatView owner;

	WebDownloadListener(WebFloatView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.owner.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no installed app can handle this link
		}
	}
}
