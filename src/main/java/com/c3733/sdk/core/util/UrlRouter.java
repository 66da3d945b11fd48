package com.c3733.sdk.core.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;

/**
 * Decides where a web view's navigation goes: web pages load in the view (through the callback),
 * any other scheme opens the app that handles it.
 */
public class UrlRouter {
    public static void route(WebView webView, String url, UrlResultCallback callback) {
        if (url.startsWith("http")) {
            Logger.debug("web jump to", url);
            callback.onUrlResolved(url);
            return;
        }
        webView.stopLoading();
        try {
            Logger.debug("open url", url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
            SdkUtils.showToast(Strings.openUrlError);
        }
    }
}
