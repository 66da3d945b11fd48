/*
 * Completes a login request. Both paths first dismiss the loading dialog and clear
 * api.switchUserInfo. On success it stores the account and session on api.userInfo, turns on
 * auto-login, hands a LoginCallback to the host listener and calls CoreApi.onEnterGame. On
 * failure, including a response that is not successful, it clears cached user state and calls
 * api.login again with the same Activity and listener.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.c3733.sdk.core.account.AccountCache;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;

final class LoginResultHandler extends ResultCallback {

    private Activity activity;
    private CoreApi api;
    private DrawableUtil loginInfo;
    private OnLoginListener listener;

    LoginResultHandler(CoreApi api, DrawableUtil loginInfo, OnLoginListener listener, Activity activity) {
        this.api = api;
        this.loginInfo = loginInfo;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingDialog.dismissLoading();
        SdkUtils.showToast(message);
        api.switchUserInfo = null;
        // The account cache is cleared only when SdkUtils.isFlagEnabled is false. UserInfo and
        // api.userInfo are cleared either way.
        if (!SdkUtils.isFlagEnabled()) {
            AccountCache.getInstance().clear();
        }
        UserInfo.clear();
        api.userInfo = null;
        api.login(activity, listener);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismissLoading();
        api.switchUserInfo = null;
        if (response.isSuccess()) {
            // api.userInfo must already be non-null here, because its fields are written in place
            // rather than created.
            api.userInfo.success = loginInfo.account;
            api.userInfo.session = loginInfo;
            SdkConfig.setAutoLogin(true);
            if (listener != null) {
                LoginCallback callback;
                callback = new LoginCallback();
                // Prefer the sub-account id when one is selected
                if(TextUtils.isEmpty(SessionState.getInstance().accessToken)){
                    callback.mem_id = loginInfo.memId;
                }else {
                    callback.mem_id = SessionState.getInstance().accessToken;
                    SdkUtils.showToastMessage("当前登录的小号id:"+SessionState.getInstance().accessToken);
                }
                callback.user_token = api.userInfo.token;
                listener.loginSuccess(callback);
            }
            CoreApi.onEnterGame();
        } else {
            // A response that is not successful goes through onFailure with code 0, so it also
            // toasts the message, clears state and retries login.
            onFailure(0, response.getMessage());
        }
    }
}
