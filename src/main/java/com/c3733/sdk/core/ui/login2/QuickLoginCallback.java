package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;

final class QuickLoginCallback extends ResultCallback {

    final QuickLoginStarter owner;

    QuickLoginCallback(QuickLoginStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        LoadingDialog.dismiss();
        SdkUtils.showToast(errorMsg);

        owner.view.dismiss();
        owner.view.listener.clearViews();
    }

    @Override
    public void onSuccess(ApiResponse ar) {
        if (!owner.view.loading) {
            LoadingDialog.dismiss();

            if (ar.isSuccess()) {
                UserInfo userInfo = new UserInfo(ar);
                userInfo.nickname = ar.getString("d");
                userInfo.newUser = ar.getInt("c") == 1;
                userInfo.mobile = ar.getString("h");
                userInfo.birthday = ar.getString("birthday");

                userInfo.appName = AppChecker.getAppName(owner.view.getContext());
                userInfo.username = owner.username;

                owner.view.listener.showPage(userInfo.username);
                owner.view.handler.postDelayed(new QuickLoginTask(this, userInfo), 500);
            } else if (ar.getCode() == -11) {
                SdkUtils.showToast(ar.getMessage());

                owner.view.dismiss();
                owner.view.listener.showAccountPage();
            } else {
                SdkUtils.showToast(ar.getMessage());

                owner.view.dismiss();
                owner.view.listener.clearViews();
            }
        }
    }

}
