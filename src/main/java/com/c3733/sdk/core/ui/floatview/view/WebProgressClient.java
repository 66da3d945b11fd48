/*
 * Mirrors the WebView's load progress in WebPanelView's progress bar.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {

    private WebPanelView panel;

    WebProgressClient(WebPanelView panel) {
        this.panel = panel;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides; any lower value, such as 40 when a new load starts, sets the bar
        // and shows it again, so it reappears on each reload.
        if (newProgress == 100) {
            this.panel.progressBar.setVisibility(View.GONE);
        } else {
            this.panel.progressBar.setProgress(newProgress);
            this.panel.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
