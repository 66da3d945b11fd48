/*
 * Mirrors the WebView's loading progress on the owning WebDialog's progressBar. Values below 100
 * set and show the bar, and 100 hides it until the next progress change below 100.
 */
package com.c3733.sdk.core.widget.dialog;

import android.view.View;
import android.webkit.WebView;

import com.c3733.sdk.core.ui.floatview.view.ChooseImageWebChromeClient;

final class DialogWebChromeClient extends ChooseImageWebChromeClient {

    private WebDialog owner;

    DialogWebChromeClient(WebDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            owner.progressBar.setVisibility(View.GONE);
        } else {
            owner.progressBar.setProgress(newProgress);
            owner.progressBar.setVisibility(View.VISIBLE);
        }
    }

}
