package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;

final class LoginCallback3 extends ResultCallback {

    private PhoneLoginView presenter;
    private String account;
    private String password;

    LoginCallback3(PhoneLoginView presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void onFailure(int i, String s) {
        LoadingDialog.dismiss();
        presenter.showError(s);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            UserInfo userInfo = new UserInfo();
            userInfo.userId = response.getString("a");
            userInfo.nickname = response.getString("b");
            userInfo.loggedIn = true;
            userInfo.avatar = response.getString("h");
            userInfo.phone = response.getString("d");
            userInfo.birthday = response.getString("birthday");
            String s1 = response.getString("s1");
            String s2 = response.getString("s2");
            userInfo.account = account;
            userInfo.token = "";
            userInfo.channel = AppChecker.getChannel(presenter.getContext());

            SdkConfig.setLoginType(1);
            SdkConfig.setAccount(account);
            SdkConfig.setPassword(password);
            SdkConfig.setSessionToken(s1);
            SdkConfig.setSessionSecret(s2);
            SdkConfig.setLoggedIn(true);
            presenter.listener.onLoginSuccess(userInfo, false);
        } else {
            presenter.showError(response.getMessage());
        }
    }
}
