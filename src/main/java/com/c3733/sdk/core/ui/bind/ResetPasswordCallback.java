/*
 * Handles the reset-password answer. The loading dialog is closed and a toast is shown in both
 * outcomes. Only a successful reply clears the four inputs, stops the shared SMS countdown and
 * returns the host to its first view.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * 提交新密码的回调
 **/
final class ResetPasswordCallback extends ResultCallback {

    private LoginView loginView;

    ResetPasswordCallback(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        LoadingDialog.dismiss();
        // 提示失败信息
        SdkUtils.showToast(message);
    }

    @Override
    public final void onSuccess(ApiResponse message) {
        LoadingDialog.dismiss();
        // 提示提交的结果
        SdkUtils.showToast(message.getMessage());

        // A rejected reply keeps what was typed, so the user can correct it and submit again.
        if (message.isSuccess()) {
            // 如果成功，则清空所有的输入项
            loginView.phoneInput.setText("");
            loginView.codeInput.setText("");
            loginView.passwordInput.setText("");
            loginView.confirmInput.setText("");

            // The countdown is reset so the send-code button is ready again the next time this
            // screen opens.
            CountdownManager.getInstance().stop();
            // 回到初始界面
            loginView.host.restoreView();
        }
    }
}
