/*
 * Handles the answer to a register request from RegisterPanelView and keeps the typed username and
 * password for the new user. Each outcome dismisses the loading dialog first. A failure or a
 * refused answer shows an error on the panel. A good answer builds a UserInfo and posts
 * RegisterSuccessTask to the panel's switcher.
 */
package com.c3733.sdk.core.ui.login2;

import android.util.Log;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;

final class RegisterSubmitCallback extends ResultCallback {

    final RegisterPanelView registerView;

    private String username;
    private String password;

    RegisterSubmitCallback(RegisterPanelView registerView, String username, String password) {
        this.registerView = registerView;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Log.i("GameBox", "user register failure：" + errorCode + "-" + errorMsg);

        LoadingDialog.dismiss();
        registerView.showError(errorMsg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();

        // A delivered response can still be a refusal, and then the server's own message is shown.
        if (response.isSuccess()) {
            try {
                UserInfo user = new UserInfo(response);
                user.nickname = response.getString("d");
                user.mobile = response.getString("h");

                user.appName = AppChecker.getAppName(registerView.getContext());
                user.newUser = false;

                user.username = username;
                user.password = password;

                // Clearing the transformation method shows the password field as plain text.
                registerView.passwordInput.getEditText().setTransformationMethod(null);

                // Posting runs the success step later from the switcher's message queue, not
                // inside this callback.
                registerView.switcher.post(new RegisterSuccessTask(this, user));
            } catch (Exception e) {
                Logger.error(e);
                registerView.showError(Strings.registerFailed);
            }
        } else {
            registerView.showError(response.getMessage());
        }
    }

}
