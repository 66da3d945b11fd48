/*
 * Handles the answer to the SMS code request started by LoginView. On a failed call, or on a
 * response the server marks as unsuccessful, it re-enables the send button, restores its label and
 * stops the shared countdown. In each case it closes the loading dialog and shows the message as a
 * toast.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * 获取手机短信验证码的回调接口<br>
 **/
final class ResetSendCodeCallback extends ResultCallback {

    private LoginView loginView;

    ResetSendCodeCallback(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        // The dialog opened in onClick is closed first, whatever the outcome.
        LoadingDialog.dismiss();
        // 需要重置发送验证码按钮的状态
        loginView.sendCodeButton.setEnabled(true);
        loginView.sendCodeButton.setText(Strings.GET_CODE);
        // Stopping the countdown that onClick started makes the next send tap pass the isRunning
        // check again.
        CountdownManager.getInstance().stop();
        SdkUtils.showToast(message);
    }

    @Override
    public final void onSuccess(ApiResponse message) {
        // 关闭进度条
        LoadingDialog.dismiss();
        // The request reached the server but was refused; the button is reset the same way as in
        // onFailure.
        if (!message.isSuccess()) {
            // 验证码获取失败，要重置发送验证码按钮的状态
            loginView.sendCodeButton.setEnabled(true);
            loginView.sendCodeButton.setText(Strings.GET_CODE);
            CountdownManager.getInstance().stop();
        }
        // The server's message is shown whether or not the code was sent.
        SdkUtils.showToast(message.getMessage());
    }
}
