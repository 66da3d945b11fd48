/*
 * Base for request callbacks with empty defaults. The string form of onSuccess parses the JSON
 * into an ApiResponse and passes it to the response form.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.view.ApiResponse;

public abstract class ResultCallback {
    public void onFailure(int code, String msg) {
    }

    public void onSuccess(String json) {
        onSuccess(new ApiResponse(json));
    }

    public void onSuccess(ApiResponse response) {}

    //网络连接请求达成
    public void onConnected(String url) {}
}
