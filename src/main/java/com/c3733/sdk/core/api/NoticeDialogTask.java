/*
 * Runs on the main thread for server code -30. It hides the loading dialog, shows the server
 * message in a notice dialog, and then reports the code as a failure to the request's caller.
 */
package com.c3733.sdk.core.api;

import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class NoticeDialogTask implements Runnable {
    private ApiRequest request;
    private ApiResponse response;

    NoticeDialogTask(ApiRequest request, ApiResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            LoadingDialog.dismiss();
            // An empty message shows no dialog, but the failure is still dispatched.
            if (!TextUtils.isEmpty(response.getMessage())) {
                ConfirmDialogView dialogView = new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext());
                dialogView.showConfirmWithCancel(
                        Strings.noticeDialogTitle, response.getMessage(),
                        Strings.noticeDialogButton, null,
                        new NoticeDialogListener(this));
            }
        } catch (Exception ignored) {
            // If showing the dialog throws, the message falls back to a toast.
            if (!TextUtils.isEmpty(response.getMessage())) {
                SdkUtils.showToastMessage(response.getMessage());
            }
        } finally {
            // finally makes the failure, with an empty message, reach the caller whether or not a
            // dialog or toast appeared.
            request.callbackHandler.dispatchFailure(response.getCode(), "");
        }
    }
}
