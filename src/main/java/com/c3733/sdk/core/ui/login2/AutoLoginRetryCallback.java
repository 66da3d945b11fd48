package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class AutoLoginRetryCallback extends ResultCallback {

    private AutoLoginView view;

    AutoLoginRetryCallback(AutoLoginView view) {
        this.view = view;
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
            if (ar.isSuccess()) {
                view.userInfo.userId = ar.getString("a");
                view.userInfo.uid = ar.getLong("a");
                view.userInfo.token = ar.getString("b");
                view.userInfo.nickname = ar.getString("d");
                view.userInfo.newUser = ar.getInt("c") == 1;
                view.userInfo.bound = ar.getInt("c") == 1;
                view.userInfo.mobile = ar.getString("h");
                view.userInfo.birthday = ar.getString("birthday");

                view.userInfo.appName = AppChecker.getAppName(view.getContext());

                view.listener.showPage(view.userInfo.username);
                view.handler.postDelayed(new DelayedShowTask(view, view.userInfo, true), 500);
            } else if (ar.getCode() == -11) {
                SdkUtils.showToast(ar.getMessage());

                view.dismiss();
                view.listener.showAccountPage();
            } else {
                SdkUtils.showToast(ar.getMessage());

                view.dismiss();
                view.listener.clearViews();
            }
        }
    }

}
