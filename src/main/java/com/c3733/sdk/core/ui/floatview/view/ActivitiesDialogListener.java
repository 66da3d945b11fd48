/*
 * Dialog callback that calls SdkConfig.markActivityShown only when the dialog reports checked as
 * true; an unchecked result changes nothing.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.widget.dialog.SimpleNoticeDialogCallback;

final class ActivitiesDialogListener implements SimpleNoticeDialogCallback {
    private FloatIcon floatIcon;

    ActivitiesDialogListener(FloatIcon floatIcon) {
        this.floatIcon = floatIcon;
    }

    @Override
    public final void onResult(boolean checked) {
        if (checked) {
            SdkConfig.markActivityShown();
        }
    }
}
