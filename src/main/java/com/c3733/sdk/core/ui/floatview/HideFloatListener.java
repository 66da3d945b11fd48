/*
 * Receives the answer from the hide-tip popup. A ticked box first calls
 * SdkConfig.disableHideFloatTip(false), then confirming hides the float the same way as
 * FloatMenuView's direct hide path; cancelling does nothing.
 */
package com.c3733.sdk.core.ui.floatview;

import android.content.Intent;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.ui.floatview.bindphone.HideConfirmListener;
import com.c3733.sdk.utils.LightBroadcastManager;

final class HideFloatListener implements HideConfirmListener {
    private FloatMenuView owner;

    HideFloatListener(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onConfirm(boolean isChecked) {
        if (isChecked) SdkConfig.disableHideFloatTip(false);
        owner.dialog.setOnDismissListener(owner.hideFinishListener);
        owner.animateHide();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
    }
}
