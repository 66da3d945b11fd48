/*
 * Main-thread task for server code -9. It hides the loading dialog and offers the server message
 * with confirm and cancel buttons, where confirm leads to account binding, then reports the code
 * as a failure.
 */
package com.c3733.sdk.core.api;

import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class PopDialogTask implements Runnable {
    private ApiRequest request;
    private ApiResponse response;

    PopDialogTask(ApiRequest request, ApiResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            LoadingDialog.dismiss();
            // An empty message skips the dialog, and an exception while showing it falls back to a
            // toast of the same message.
            if (!TextUtils.isEmpty(response.getMessage())) {
                ConfirmDialogView dialogView = new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext());
                dialogView.showConfirmWithCancel(
                        Strings.popDialogTitle, response.getMessage(),
                        Strings.popDialogConfirm, Strings.popDialogCancel,
                        new PopDialogListener(this));
            }
        } catch (Exception ignored) {
            if (!TextUtils.isEmpty(response.getMessage())) {
                SdkUtils.showToastMessage(response.getMessage());
            }
        } finally {
            // The failure is dispatched right after the dialog is shown, so the caller's onFailure
            // does not wait for the user's choice.
            request.callbackHandler.dispatchFailure(response.getCode(), "");
        }
    }
}
