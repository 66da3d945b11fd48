/*
 * Handles the answer to a phone-number login, and both paths first close the loading dialog. A
 * transport failure or a rejection shows its message through the presenter. On success it builds a
 * UserInfo with loggedIn set and saves the session in SdkConfig: login type 1, the phone, the
 * code, the s1 and s2 values from the response, and auto-login on. It then reports to the
 * presenter's listener with the flag false.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;

final class PhoneLoginCallback extends ResultCallback {

    private PhoneLoginView presenter;
    /**
     * The account is saved as the login phone and the password as the phone code.
     */
    private String account;
    private String password;

    PhoneLoginCallback(PhoneLoginView presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        presenter.showMessage(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            UserInfo userInfo = new UserInfo(response);
            userInfo.nickname = response.getString("d");
            userInfo.loggedIn = true;
            userInfo.mobile = response.getString("h");
            userInfo.birthday = response.getString("birthday");
            String s1 = response.getString("s1");
            String s2 = response.getString("s2");
            // The username is the entered account, not a field of the response, and no password is
            // kept on UserInfo.
            userInfo.username = account;
            userInfo.game = AppChecker.getChannel(presenter.getContext());

            // These are written before the listener is called, so anything it reads from SdkConfig
            // already reflects this login.
            SdkConfig.setLoginType(1);
            SdkConfig.setLoginPhone(account);
            SdkConfig.setPhoneCode(password);
            SdkConfig.setLoginPhoneS1(s1);
            SdkConfig.setLoginPhoneS2(s2);
            SdkConfig.setAutoLogin(true);
            presenter.listener.onLoginSuccess(userInfo, false);
        } else {
            presenter.showMessage(response.getMessage());
        }
    }
}
