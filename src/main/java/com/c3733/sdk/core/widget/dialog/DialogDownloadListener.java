package com.c3733.sdk.core.widget.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the dialog's page is handed to the system (browser or download manager).
 */
final class DialogDownloadListener implements DownloadListener {

    private final WebDialog owner;

    DialogDownloadListener(WebDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.getContext().startActivity(intent);
    }
}
