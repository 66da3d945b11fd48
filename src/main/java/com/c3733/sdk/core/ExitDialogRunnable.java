/*
 * Runnable that shows the exit dialog, creating one ExitDialog on CoreApi the first time and
 * reusing it on later runs.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.widget.dialog.ExitDialog;
import com.c3733.sdk.listener.OnExitListener;

final class ExitDialogRunnable implements Runnable {

    private CoreApi api;
    private Activity activity;
    private OnExitListener listener;

    ExitDialogRunnable(CoreApi api, Activity activity, OnExitListener listener) {
        this.api = api;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Once cached on api, the dialog keeps the Activity it was first built with. The listener
        // is set again on every run, so the latest caller gets the result.
        if (api.exitDialog == null) {
            api.exitDialog = new ExitDialog(activity);
        }
        api.exitDialog.setExitListener(listener);
        api.exitDialog.show();
    }
}
