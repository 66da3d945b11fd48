/*
 * Handles the reply to the quick login that QuickLoginStarter starts after showLoginFailure. owner
 * supplies the view and the username shown on the card, and replies that arrive after dismiss are
 * ignored. A success builds a UserInfo with the card's username, shows the success page and posts
 * QuickLoginTask 500 ms later. Code -11 leads to the account page, and any other rejection clears
 * the views.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;

final class QuickLoginCallback extends ResultCallback {

    /**
     * Also read by QuickLoginTask to reach the view.
     */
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
    public void onSuccess(ApiResponse response) {
        if (!owner.view.loading) {
            LoadingDialog.dismiss();

            if (response.isSuccess()) {
                UserInfo userInfo = new UserInfo(response);
                userInfo.nickname = response.getString("d");
                userInfo.newUser = response.getInt("c") == 1;
                userInfo.mobile = response.getString("h");
                userInfo.birthday = response.getString("birthday");

                userInfo.appName = AppChecker.getAppName(owner.view.getContext());
                // The name from QuickLoginStarter, which is "" when the failure info had none,
                // overrides whatever the UserInfo constructor set.
                userInfo.username = owner.username;

                owner.view.listener.showPage(userInfo.username);
                owner.view.handler.postDelayed(new QuickLoginTask(this, userInfo), 500);
            } else if (response.getCode() == -11) {
                SdkUtils.showToast(response.getMessage());

                owner.view.dismiss();
                owner.view.listener.showAccountPage();
            } else {
                SdkUtils.showToast(response.getMessage());

                owner.view.dismiss();
                owner.view.listener.clearViews();
            }
        }
    }

}
