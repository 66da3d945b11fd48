/*
 * Handles the re-login with stored credentials made after init. It refreshes the saved user from
 * the response, then either completes the task's callback or re-signs and starts the pending
 * request. Each failure path prefers the LoginTaskCallback and falls back to the handler.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;


final class VerifyLoginCallback extends ResultCallback {
    private LoginTask loginTask;
    private UserInfo userInfo;

    VerifyLoginCallback(LoginTask loginTask, UserInfo userInfo) {
        super();
        this.loginTask = loginTask;
        this.userInfo = userInfo;
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (loginTask.callback != null) {
            loginTask.callback.onFailure();
        } else if (loginTask.handler != null) {
            loginTask.handler.dispatchFailure(code, msg);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // When the pending request's url ends with /login.php, the response goes straight to the
        // handler with no success check, no user update, and no use of the callback.
        if (loginTask.launcher != null && loginTask.launcher.getUrl().endsWith("/login.php")) {
            if (loginTask.handler != null) {
                loginTask.handler.dispatchSuccess(response);
            }
            return;
        }

        if (response.isSuccess()) {
            try {
                //刷新用户信息
                UserInfo newUser = new UserInfo(response);
                // Credentials and id are kept from the stored user, and the token too when the
                // response carries none, so the remaining fields come from the response.
                newUser.username = userInfo.username;
                newUser.password = userInfo.password;
                newUser.userId = userInfo.userId;
                if (newUser.token == null) {
                    newUser.token = userInfo.token;
                }

                CoreApi.loginSuccess(newUser);
                if (loginTask.callback != null) {
                    loginTask.callback.onSuccess();
                } else if (loginTask.launcher != null) {
                    // The request's parameters are re-signed with the signKey from the fresh
                    // response before it starts.
                    String params = RequestParams.attachSignature(
                            loginTask.launcher.getParams(), newUser.signKey);
                    loginTask.launcher.setParams(params);
                    loginTask.launcher.start();
                }
            } catch (Exception e) {
                // Errors while building the user or completing login are logged and reported as
                // code -1 with the parse-error text.
                Logger.logException(e);

                if (loginTask.callback != null) {
                    loginTask.callback.onFailure();
                } else if (loginTask.handler != null) {
                    loginTask.handler.dispatchFailure(-1, Strings.parseError);
                }
            }
        } else {
            // A response that is not a success is reported as -1 with the generic failure text, so
            // the server's own code and message are not passed on.
            if (loginTask.callback != null) {
                loginTask.callback.onFailure();
            } else if (loginTask.handler != null) {
                loginTask.handler.dispatchFailure(-1, Strings.requestFailed);
            }
        }
    }
}
