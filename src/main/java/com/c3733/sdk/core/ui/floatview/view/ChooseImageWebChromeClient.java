/*
 * Sends web-page file-input requests to SelectImageActivity. Each request, new style or old style,
 * registers a FileChooserCallback that wraps the WebView's value callback as the image-select
 * listener. It then starts the activity from the SDK's activity context.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.SelectImageActivity;
import com.c3733.sdk.core.util.UserInfo;

public class ChooseImageWebChromeClient extends WebChromeClient {

    /**
     * Returning true tells the WebView that the callback will be answered later, through the
     * registered listener.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback callback, FileChooserParams fileChooserParams) {
        SelectImageActivity.setOnImageSelectListener(new FileChooserCallback(null, callback, fileChooserParams));
        UserInfo.startSDKActivity(GameSDK.defaultSDK().getActivityContext(), SelectImageActivity.class);
        return true;
    }

    // hidden WebChromeClient callback used by older WebView versions
    public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        SelectImageActivity.setOnImageSelectListener(new FileChooserCallback(valueCallback, null));
        UserInfo.startSDKActivity(GameSDK.defaultSDK().getActivityContext(), SelectImageActivity.class);
    }

}
