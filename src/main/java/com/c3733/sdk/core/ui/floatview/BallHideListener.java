package com.c3733.sdk.core.ui.floatview;

import android.content.Intent;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.ui.floatview.bindphone.HideConfirmListener;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * The hide tip shown when the ball is dropped on the remove zone: confirm hides the ball (through
 * the hide_float broadcast FloatBallView receives), cancel leaves it where it snapped.
 */
final class BallHideListener implements HideConfirmListener {
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm(boolean isChecked) {
        if (isChecked) SdkConfig.disableHideFloatTip(false);
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
    }
}
