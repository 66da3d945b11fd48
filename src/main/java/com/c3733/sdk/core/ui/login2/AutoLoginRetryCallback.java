/*
 * Handles the reply to the username and password auto login (stored type 0) from
 * AutoLoginView.startLogin. Replies that arrive after the card was dismissed are ignored through
 * view.loading. A success fills the shared userInfo and reports it 500 ms after the success page
 * is shown, leaving the stored login type unchanged. Error code -11 leads to the account page, and
 * any other rejection clears the views.
 */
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
        // Transport failures are not filtered by loading and close the card on every call.
        LoadingDialog.dismiss();
        SdkUtils.showToast(errorMsg);

        view.dismiss();
        view.listener.clearViews();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // dismiss sets loading to true, so a reply that comes back after the user switched account
        // or pressed back is dropped.
        if (!view.loading) {
            if (response.isSuccess()) {
                view.userInfo.userId = response.getString("a");
                view.userInfo.uid = response.getLong("a");
                view.userInfo.token = response.getString("b");
                view.userInfo.nickname = response.getString("d");
                view.userInfo.newUser = response.getInt("c") == 1;
                view.userInfo.bound = response.getInt("c") == 1;
                view.userInfo.mobile = response.getString("h");
                view.userInfo.birthday = response.getString("birthday");

                view.userInfo.appName = AppChecker.getAppName(view.getContext());

                view.listener.showPage(view.userInfo.username);
                view.handler.postDelayed(new DelayedShowTask(view, view.userInfo, true), 500);
            } else if (response.getCode() == -11) {
                SdkUtils.showToast(response.getMessage());

                view.dismiss();
                view.listener.showAccountPage();
            } else {
                SdkUtils.showToast(response.getMessage());

                view.dismiss();
                view.listener.clearViews();
            }
        }
    }

}
