package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.widget.dialog.NoticeDialogCallback;

final class NoticesDialogListener implements NoticeDialogCallback {
    private FloatIcon floatIcon;

    NoticesDialogListener(FloatIcon floatIcon) {
        this.floatIcon = floatIcon;
    }

    @Override
    public final void onResult(boolean checked) {
        if (checked) {
            SdkConfig.markTouTiaoShown();
        }
    }
}
