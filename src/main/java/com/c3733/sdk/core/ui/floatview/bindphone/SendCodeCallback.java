/*
 * Ends a send-code request from BindPhoneView. A network failure and a rejected response both
 * dismiss the loading dialog, re-enable the send button with its plain label and stop the shared
 * countdown, so the user can retry at once. On success, only the server message is toasted, and
 * the countdown started by sendCode keeps running.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class SendCodeCallback extends ResultCallback {

    private BindPhoneView view;

    SendCodeCallback(BindPhoneView owner) {
        view = owner;
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        view.sendCodeButton.setEnabled(true);
        view.sendCodeButton.setText(Strings.SEND_CODE);
        CountdownManager.getInstance().stop();

        view.showToast(message);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (!response.isSuccess()) {
            view.sendCodeButton.setEnabled(true);
            view.sendCodeButton.setText(Strings.SEND_CODE);
            view.showToast(response.getMessage());
            CountdownManager.getInstance().stop();
        } else {
            SdkUtils.showToast(response.getMessage());
        }
    }
}
