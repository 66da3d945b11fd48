/*
 * Handles the reply to the token login that AutoLoginView.startLogin sends for stored type 2.
 * Replies that arrive after dismiss are ignored through view.loading. A success builds a new
 * UserInfo from the reply, stores type 2 and the token again, shows the success page and reports
 * the user 500 ms later. A rejection or a transport failure closes the card and clears the views.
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

final class PasswordLoginCallback extends ResultCallback {

    private AutoLoginView view;

    private String account;

    PasswordLoginCallback(AutoLoginView view, String account) {
        this.view = view;
        this.account = account;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        LoadingDialog.dismiss();
        SdkUtils.showToast(errorMsg);

        view.dismiss();
        view.listener.clearViews();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // When the user already left the card, the reply is dropped and the loading dialog is left
        // as it is.
        if (!view.loading) {
            LoadingDialog.dismiss();

            if (response.isSuccess()) {
                // A fresh UserInfo is built instead of filling view.userInfo, so the card's saved
                // credentials stay as they were.
                UserInfo userInfo = new UserInfo(response);
                userInfo.nickname = response.getString("d");
                userInfo.newUser = response.getInt("c") == 1;
                userInfo.mobile = response.getString("h");
                userInfo.birthday = response.getString("birthday");

                userInfo.appName = AppChecker.getAppName(view.getContext());
                // The username comes from the reply, not from the saved credentials.
                userInfo.username = response.getString("username");

                SdkConfig.setLoginType(2);
                // Saving the token again keeps type 2 for the next startLogin.
                SdkConfig.saveAuthToken(account);

                view.listener.showPage(userInfo.username);
                view.handler.postDelayed(new DelayedShowTask(view, userInfo, true), 500);
            } else {
                String message = response.getMessage();
                // An empty message shows no toast, but the card still closes.
                if (!TextUtils.isEmpty(message)) {
                    SdkUtils.showToast(message);
                }

                view.dismiss();
                view.listener.clearViews();
            }
        }
    }

}
