/*
 * Decides where links clicked inside the web dialog go: URLs starting with http load in the same
 * WebView, and any other scheme is handed to the system as a view intent, with a toast when that
 * fails.
 */
package com.c3733.sdk.core.widget.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.DebugLog;

// 游戏弹窗 Web webViewClient
final class DialogWebViewClient extends BaseWebViewClient {

    private WebDialog owner;

    DialogWebViewClient(WebDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("http")) {
            DebugLog.log("web jump to", url);
            webView.loadUrl(url); // 页面跳转则直接在当前页面加载
        } else {
            // 否则则转为其它应用接口
            webView.stopLoading();
            try {
                DebugLog.log("open url", url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is needed because the owner's context may be any Context, and starting
                // an Activity from a non-Activity context requires it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.getContext().startActivity(intent);// 打开其它应用页面
            } catch (Exception e) {
                CommonUtils.showToast(Strings.OPEN_URL_FAILED);
                e.printStackTrace();
            }
        }
        // Returning true for every URL means the WebView never loads one by itself; the http
        // branch loads its URL explicitly.
        return true;
    }

}
