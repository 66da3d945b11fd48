/*
 * Reacts to confirmation of the -2/-3 error dialog by sending two broadcasts, turning auto-login
 * off and scheduling a LogoutDelayTask. Cancel does nothing.
 */
package com.c3733.sdk.core.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;
import com.c3733.sdk.utils.LightBroadcastManager;

final class LogoutDialogListener implements ConfirmListener {
    private ErrorDialogTask task;

    LogoutDialogListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onConfirm() {
        LightBroadcastManager.getInstance().sendBroadcast(
                new Intent("action.3733sdk.close_login"));

        LightBroadcastManager.getInstance().sendBroadcast(
                new Intent("c_f_c"));

        SdkConfig.setAutoLogin(false);

        // The task runs on the main thread 500 ms after confirmation, after both broadcasts were
        // sent.
        new Handler(Looper.getMainLooper()).postDelayed(new LogoutDelayTask(this), 500);
    }

    @Override
    public final void onCancel() {

    }
}
