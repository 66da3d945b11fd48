/*
 * Wraps another callback so that a successful response's data JSON is parsed into user info before
 * the response is passed on. The delegate, when one is set, still receives every response and
 * every failure.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.view.ApiResponse;

final class ConfigSaveCallback extends ResultCallback {
    private ResultCallback delegate;

    ConfigSaveCallback(ResultCallback cb) {
        this.delegate = cb;
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (this.delegate != null) {
            this.delegate.onFailure(code, msg);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            com.c3733.sdk.core.bean.UserInfo.parseUserInfo(response.getDataJson());
        }
        if (this.delegate != null) {
            this.delegate.onSuccess(response);
        }
    }
}
