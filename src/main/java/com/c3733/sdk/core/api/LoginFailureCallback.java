/*
 * Handles the result of the SDK init call started by LoginTask. On failure it reports through the
 * task. On success it either logs in again with the stored credentials and lets
 * VerifyLoginCallback continue, or, with no stored user, finishes directly.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;

final class LoginFailureCallback extends ResultCallback {

    private LoginTask loginTask;

    LoginFailureCallback(LoginTask loginTask) {
        super();
        this.loginTask = loginTask;
    }

    @Override
    public final void onFailure(int code, String msg) {
        // A LoginTaskCallback takes precedence, and the handler is used only when no callback is set.
        if (loginTask.callback != null) {
            loginTask.callback.onFailure();
        } else if (loginTask.handler != null) {
            loginTask.handler.dispatchFailure(code, msg);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        final UserInfo userInfo = CoreApi.getUserInfo();
        // Without a saved user there is nothing to verify, so the task's callback succeeds at
        // once, or the pending request is started when there is no callback.
        if (userInfo == null) {
            if (loginTask.callback != null) {
                loginTask.callback.onSuccess();
            } else if (loginTask.launcher != null) {
                loginTask.launcher.start();
            }
        } else {
            SdkApiClient.login(userInfo.username,
                    userInfo.password, new VerifyLoginCallback(loginTask, userInfo));
        }
    }
}
