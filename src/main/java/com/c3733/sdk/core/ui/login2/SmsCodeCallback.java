/*
 * Handles the reply to an SMS-code request from PhoneLoginView. Every reply closes the loading
 * dialog. A failure or an unsuccessful response undoes the earlier disable: it re-enables the send
 * button, restores its label, stops the shared countdown and calls the host's clearViews before
 * the toast.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class SmsCodeCallback extends ResultCallback {
    private PhoneLoginView owner;

    SmsCodeCallback(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
        LoadingDialog.dismiss();
        owner.sendCodeButton.setEnabled(true);
        owner.sendCodeButton.setText(Strings.getCodeText);
        CountdownManager.getInstance().stop();
        owner.listener.clearViews();
        SdkUtils.showToast(errMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (!response.isSuccess()) {
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setText(Strings.getCodeText);
            owner.listener.clearViews();
            CountdownManager.getInstance().stop();
        }

        // Shown for both outcomes, so a successful send also reports the server's message.
        SdkUtils.showToast(response.getMessage());
    }
}
