/*
 * Hosts a full-screen WebView with a thin progress bar over its top edge and loads one URL given
 * at construction. The WebView exposes this view to page scripts as ttw_w and a BoxJSBradge as
 * BOX. initListeners sets UrlLoadClient for navigation and WebProgressClient for progress; passing
 * originUrl false installs WebPanelViewClient instead, which keeps the page from navigating and
 * turns scripts off after load.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.jsbridge.BoxJSBradge;
import com.c3733.sdk.core.jsbridge.BoxJSBradge.BoxJSInterface;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

@SuppressLint({"JavascriptInterface", "ResourceAsColor"})
public final class WebPanelView extends BaseScreenLayout implements BoxJSInterface {

    // Package-private so WebProgressClient can update and hide it.
    ProgressBar progressBar;
    private WebView webView;

    public WebPanelView(Context context, String url) {
        // Defaults originUrl to true, keeping the navigation client set in initListeners.
        this(context, url, true);
    }

    public WebPanelView(Context context, String url, boolean originUrl) {
        super(context);
        // webView is dereferenced here, so it must already be built when the base constructor
        // returns. A WebView holds one WebViewClient, so this replaces any client set before, such
        // as the UrlLoadClient from initListeners.
        if (!originUrl) {
            webView.setWebViewClient(new WebPanelViewClient(this));
        }
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initListeners() {
        webView.setWebViewClient(new UrlLoadClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        RelativeLayout root = new RelativeLayout(context);
        this.addView(root, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.webView = ApiResponse.createSimpleWebView(context, true);
        this.webView.addJavascriptInterface(this, "ttw_w");
        this.webView.addJavascriptInterface(new BoxJSBradge(this), "BOX");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        root.addView(this.webView, layoutParams);

        // Added after the WebView, so it draws on top, covering a strip getPixelWith750(10) tall
        // at the top of the page.
        this.progressBar = ApiResponse.createProgressBar(context);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(10));
        root.addView(this.progressBar, layoutParams);
    }

    public void close() {
    }

    @Override
    protected void initData(Context context) {
    }
}
