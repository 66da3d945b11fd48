/*
 * Turns the reply to AccountBindView's identity request into UI changes. Each outcome first
 * dismisses the loading dialog. A network failure or a rejected response shakes the form and
 * toasts the message, leaving the form open for another try. An accepted response sets the shared
 * UserInfo authStatus to 1, broadcasts an account refresh, and toasts any server message. It then
 * tells the view's listener onBindFinished and dismisses the view's dialog.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.content.Intent;
import android.text.TextUtils;

import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.utils.LightBroadcastManager;

final class AccountBindCallback extends ResultCallback {
    private AccountBindView accountBindView;

    AccountBindCallback(AccountBindView accountBindView) {
        this.accountBindView = accountBindView;
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        this.accountBindView.showError(message);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            UserInfo.getInstance().authStatus = 1;
            LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk,account.refresh"));
            // TextUtils.isEmpty also covers null, so a missing message produces no blank toast.
            if (!TextUtils.isEmpty(response.getMessage())) {
                SdkUtils.showToast(response.getMessage());
            }

            if (this.accountBindView.callback != null) {
                this.accountBindView.callback.onBindFinished();
            }

            // onBindFinished runs before the dialog is dismissed.
            this.accountBindView.dialog.dismiss();
        } else {
            this.accountBindView.showError(response.getMessage());
        }

    }
}
