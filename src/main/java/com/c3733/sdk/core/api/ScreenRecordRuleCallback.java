/*
 * Shows a notice dialog from a successful response, whose fields a, b and c become a
 * RecordConfig's id, title and content. The dialog is skipped when the stored notice id equals the
 * record's id. Failures are ignored and errors are only logged.
 */
package com.c3733.sdk.core.api;

import android.content.Context;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.screenrecord.utils.RecordConfig;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.widget.dialog.ConfirmDialog;

final class ScreenRecordRuleCallback extends ResultCallback {
    private Context context;


    ScreenRecordRuleCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onFailure(int code, String message) {
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            try {
                RecordConfig record = new RecordConfig();
                record.id = response.getInt("a");
                record.title = response.getString("b");
                record.content = response.getString("c");

                // 已读过的通知不再弹出
                int noticeId = SdkConfig.getNoticeId();
                // A stored id of 0 never counts as read, so a record with id 0 is always shown.
                boolean isread = noticeId != 0 && noticeId == record.id;
                if (!isread) {
                    ConfirmDialog recordDialog = new ConfirmDialog(context);
                    recordDialog.setRecord(record).show();
                }

            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
    }
}
