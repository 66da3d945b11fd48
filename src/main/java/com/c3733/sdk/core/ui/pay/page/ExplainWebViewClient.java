/*
 * Keeps web links inside the pay explain page's WebView and hands every other scheme to an outside
 * app through an ACTION_VIEW intent.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;

/** 地址加载客户端，处理外部链接和网站内链接的跳转 **/
final class ExplainWebViewClient extends WebViewClient {
    private PayExplainPage page;

    ExplainWebViewClient(PayExplainPage page) {
        this.page = page;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The "http" prefix matches both http and https links.
        if (url.startsWith("http")) {
            Logger.log("web jump to", url);
            webView.loadUrl(url);
        } else {
            // Stopping first keeps the WebView from trying to load a scheme it cannot show.
            webView.stopLoading();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                page.getContext().startActivity(intent);
            } catch (Exception e) {
                // Reached when no app accepts the link, for example when startActivity throws
                // ActivityNotFoundException.
                SdkUtils.showToast(Strings.openUrlFailed);
                Logger.logException(e);
            }
        }
        // Returning true means the WebView does not load the url itself, which is why the http
        // branch loads it explicitly.
        return true;
    }
}
