/*
 * Simple notice-dialog callback that calls SdkConfig.markActivityShown only when the dialog
 * reports a true result.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.widget.dialog.SimpleNoticeDialogCallback;

final class DialogConfirmListener implements SimpleNoticeDialogCallback {
    @Override
    public final void onResult(boolean result) {
        if (result) SdkConfig.markActivityShown();
    }
}
