/*
 * Alternate WebViewClient for WebPanelView, installed when it is built with originUrl false.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Blocks all navigation and turns JavaScript off once the page has loaded.
final class WebPanelViewClient extends WebViewClient {

    private WebPanelView panel;

    WebPanelViewClient(WebPanelView panel) {
        this.panel = panel;
    }

    public void onPageFinished(WebView webView, String url) {
        // The setting belongs to the WebView, so any later load in the same WebView also runs
        // without JavaScript.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        super.onPageFinished(webView, url);
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    /**
     * Returning true without loading keeps the current page; this callback covers navigation the
     * page starts, not loadUrl calls from code such as the one in WebPanelView's constructor.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return true;
    }
}
