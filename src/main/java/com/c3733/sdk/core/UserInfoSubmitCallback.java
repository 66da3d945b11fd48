/*
 * Logs the result of the device-id report: the server message on success, or "code:msg" on
 * failure, with nothing else done.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * Result of the device-id report sent after login; only logged.
 */
final class UserInfoSubmitCallback extends ResultCallback {
    @Override
    public final void onSuccess(ApiResponse response) {
        Logger.log("submitUserInfo", response.getMessage());
    }

    @Override
    public final void onFailure(int code, String msg) {
        Logger.log("submitUserInfo", code + ":" + msg);
    }
}
