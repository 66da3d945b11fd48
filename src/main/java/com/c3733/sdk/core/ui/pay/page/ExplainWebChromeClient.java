/*
 * Mirrors the pay explain page's load progress on its progress bar.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 进度控制客户端，用于控制页面加载进度 **/
final class ExplainWebChromeClient extends WebChromeClient {
    private PayExplainPage page;

    ExplainWebChromeClient(PayExplainPage page) {
        this.page = page;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // A value of 100 means loading has finished, so the bar is hidden. Any other value, for
        // example 40, sets the bar to 40 and keeps it visible.
        if (newProgress == 100) {
            page.progressBar.setVisibility(View.GONE);
        } else {
            page.progressBar.setProgress(newProgress);
            page.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
