/*
 * Listener for the -30 notice dialog. Both confirm and cancel do nothing, so closing the dialog
 * has no further effect.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

final class NoticeDialogListener implements ConfirmListener {
    private NoticeDialogTask noticeTask;

    NoticeDialogListener(NoticeDialogTask task) {
        noticeTask = task;
    }

    @Override
    public final void onConfirm() {

    }

    @Override
    public final void onCancel() {

    }
}
