/*
 * Handles the server's answer to a play-time report. On success, a non-empty message from the
 * response opens a force dialog with the shared title, using the response's cancelable flag. A
 * failure is passed only to the base class.
 */
package com.c3733.sdk.core.manager;

import android.text.TextUtils;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.bean.ForceDialogInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * 游戏时长上报回调，返回提示信息时弹出强制对话框
 */
final class PlayTimeCallback extends ResultCallback {

    private PlayTimeTracker tracker;

    PlayTimeCallback(PlayTimeTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        super.onFailure(statusCode, msg);
    }

    @Override
    public void onSuccess(ApiResponse response) {

        ForceDialogInfo dialogInfo = new ForceDialogInfo(response);

        // A null or empty message shows no dialog.
        if (!TextUtils.isEmpty(dialogInfo.getMessage())) {
            CoreApi.showForceDialog(Strings.forceDialogTitle, dialogInfo.getMessage(), true, dialogInfo.isCancelable());
        }

    }

}
