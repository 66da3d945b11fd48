/*
 * Handles the answer to an account-and-password login from LoginPanelView, and both paths first
 * close the loading dialog. A transport failure or a rejected answer shows its message on the
 * panel, except code -11, which is toasted and switches to the account page instead. An accepted
 * answer becomes a UserInfo built from the response, the typed username and password, and the
 * channel. Login type 0 is then recorded and the UserInfo goes to the panel's switcher with the
 * flag true.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;

final class LoginPanelCallback extends ResultCallback
{
    private String account;
    private String password;
    private LoginPanelView panel;

    LoginPanelCallback(LoginPanelView panelView, String username, String password)
    {
        panel = panelView;
        account = username;
        this.password = password;
    }

    @Override
    public final void onFailure(int code, String errorMsg)
    {
        LoadingDialog.dismiss();
        panel.showError(errorMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        LoadingDialog.dismiss();

        if (!response.isSuccess()) {
            if (response.getCode() == -11) {
                SdkUtils.showToast(response.getMessage());
                panel.switcher.showAccountPage();
            } else {
                panel.showError(response.getMessage());
            }
        } else {
            UserInfo userInfo = new UserInfo(response);
            userInfo.nickname = response.getString("d");
            userInfo.mobile = response.getString("h");
            userInfo.birthday = response.getString("birthday");
            userInfo.username = account;
            // Unlike the phone login, the typed password is kept on UserInfo and loggedIn is left
            // unset.
            userInfo.password = password;
            userInfo.game = AppChecker.getChannel(panel.getContext());
            SdkConfig.setLoginType(0);
            panel.switcher.onLoginSuccess(userInfo, true);
        }
    }
}
