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
    public void onSuccess(ApiResponse ar) {
        if (!view.loading) {
            LoadingDialog.dismiss();

            if (ar.isSuccess()) {
                UserInfo userInfo = new UserInfo(ar);
                userInfo.nickname = ar.getString("d");
                userInfo.newUser = ar.getInt("c") == 1;
                userInfo.mobile = ar.getString("h");
                userInfo.birthday = ar.getString("birthday");

                userInfo.appName = AppChecker.getAppName(view.getContext());
                userInfo.username = ar.getString("username");

                SdkConfig.setLoginType(2);
                SdkConfig.saveAuthToken(account);

                view.listener.showPage(userInfo.username);
                view.handler.postDelayed(new DelayedShowTask(view, userInfo, true), 500);
            } else {
                String message = ar.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    SdkUtils.showToast(message);
                }

                view.dismiss();
                view.listener.clearViews();
            }
        }
    }

}
