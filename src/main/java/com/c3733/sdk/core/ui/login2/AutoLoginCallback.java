/*
 * Handles the reply to the phone-number auto login (stored type 1) that AutoLoginView.startLogin
 * sends. On success it fills the view's shared userInfo in place and writes the phone login
 * details back to SdkConfig. It then shows the success page and posts DelayedShowTask to report
 * the user 500 ms later. A rejected reply closes the card and opens the account page, and a
 * transport failure closes it and clears the views.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class AutoLoginCallback extends ResultCallback {

    private AutoLoginView view;

    AutoLoginCallback(AutoLoginView view) {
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
    public void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();

        if (response.isSuccess()) {
            view.userInfo.userId = response.getString("a");
            // Key "a" is read twice, once as the string id and once as a long.
            view.userInfo.uid = response.getLong("a");
            view.userInfo.token = response.getString("b");
            view.userInfo.nickname = response.getString("d");
            view.userInfo.newUser = response.getInt("c") == 1;
            view.userInfo.bound = response.getInt("c") == 1;
            view.userInfo.birthday = response.getString("birthday");
            view.userInfo.mobile = response.getString("h");
            // Blanked because this path logged in with a phone code, not a password.
            view.userInfo.password = "";

            view.userInfo.appName = AppChecker.getAppName(view.getContext());

            // Saving these fields lets the next startLogin take case 1 and call phoneLogin with
            // the same number, code and segments.
            SdkConfig.setLoginType(1);
            SdkConfig.setLoginPhone(view.userInfo.username);
            SdkConfig.setPhoneCode(view.userInfo.phoneCode);
            SdkConfig.setLoginPhoneS1(view.userInfo.phoneSegment1);
            SdkConfig.setLoginPhoneS2(view.userInfo.phoneSegment2);

            view.listener.showPage(view.userInfo.username);
            // Posted as a Runnable on the view's handler, so the removeMessages(1) call in dismiss
            // does not cancel it.
            view.handler.postDelayed(new DelayedShowTask(view, view.userInfo, true), 500);
        } else {
            SdkUtils.showToast(response.getMessage());

            view.dismiss();
            // A rejected reply leads to manual account login rather than clearing the views.
            view.listener.showAccountPage();
        }
    }

}
