/*
 * Handles the result of a comment submission from CommentDialog. It hides the loading dialog,
 * shows the error or any server message, and closes the dialog's ReplyDialog only when the
 * response reports success.
 */
package com.c3733.sdk.core.ui.comment;

import android.text.TextUtils;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class CommentPostCallback extends ResultCallback {

    private CommentDialog dialog;

    CommentPostCallback(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
        SdkUtils.showToast(errMsg);
        LoadingDialog.dismiss();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        String message = response.getMessage();
        if (!TextUtils.isEmpty(message)) {
            SdkUtils.showToast(message);
        }

        // On a response that is not a success, the dialog stays open and the typed text remains
        // for another try.
        if (response.isSuccess()) {
            dialog.replyDialog.dismiss();
        }
    }
}
