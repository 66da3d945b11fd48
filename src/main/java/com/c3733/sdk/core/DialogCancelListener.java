/*
 * Notice-dialog callback that calls SdkConfig.markTouTiaoShown only when the dialog reports a true
 * result.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.widget.dialog.NoticeDialogCallback;

final class DialogCancelListener implements NoticeDialogCallback {
    @Override
    public final void onResult(boolean result) {
        if (result) SdkConfig.markTouTiaoShown();
    }
}
