/*
 * Handles the server reply to the token login that LoginDialog.authLogin sends. Both replies and
 * failures clear the dialog's loading flag and hide the shared loading dialog. A successful reply
 * becomes a UserInfo handed to the listener, and the login is stored as type 2 with its token; a
 * rejected reply only shows its message.
 */
package com.c3733.sdk.core.ui.login2;

import android.text.TextUtils;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;

final class AccountLoginCallback extends ResultCallback {

    private LoginDialog dialog;

    private String account;

    AccountLoginCallback(LoginDialog dialog, String account) {
        this.dialog = dialog;
        this.account = account;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Cleared on every path so that authLogin accepts the next authorization result.
        dialog.loading = false;

        LoadingDialog.dismiss();
        SdkUtils.showToast(errorMsg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        dialog.loading = false;

        LoadingDialog.dismiss();

        if (response.isSuccess()) {
            // The UserInfo constructor reads the base fields from the reply; the lines below add
            // the rest from their keys.
            UserInfo userInfo = new UserInfo(response);
            userInfo.nickname = response.getString("d");
            userInfo.newUser = response.getInt("c") == 1;
            userInfo.mobile = response.getString("h");
            userInfo.birthday = response.getString("birthday");
            userInfo.username = response.getString("username");

            userInfo.appName = AppChecker.getAppName(dialog.getContext());

            SdkConfig.setLoginType(2);

            // Type 2 and this token are what AutoLoginView.startLogin reads back later to call
            // loginByToken.
            SdkConfig.saveAuthToken(account);

            dialog.listener.onLoginSuccess(userInfo, true);
        } else {
            String message = response.getMessage();
            // A rejected reply with an empty message shows nothing, and the dialog stays open
            // either way.
            if (!TextUtils.isEmpty(message)) {
                SdkUtils.showToast(message);
            }
        }
    }

}
