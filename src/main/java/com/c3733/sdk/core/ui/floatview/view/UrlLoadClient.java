/*
 * Routes link navigation inside WebPanelView's WebView: addresses starting with http load in
 * place, and other schemes go to an app that can view them.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.Logger;

final class UrlLoadClient extends BaseWebViewClient {

    private WebPanelView panel;

    UrlLoadClient(WebPanelView panel) {
        this.panel = panel;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The prefix test also matches https, and any other string starting with http.
        if (url.startsWith("http")) {
            Logger.debug("web jump to", url);
            webView.loadUrl(url);
        } else {
            // Non-http schemes are handed to an external app
            webView.stopLoading();
            try {
                Logger.debug("open url", url);
                Uri argUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, argUri);
                // Starting an activity from a context that is not an Activity requires a new task,
                // and the panel's context is not checked here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.panel.getContext().startActivity(intent);
            } catch (Exception e) {
                // Covers a scheme no installed app can handle, among other failures; the user sees
                // a toast instead of a crash.
                SdkUtils.showToast(Strings.openUrlError);
                e.printStackTrace();
            }
        }
        // Always true, so the WebView never handles the navigation itself; this method has already
        // loaded or forwarded the URL.
        return true;
    }
}
