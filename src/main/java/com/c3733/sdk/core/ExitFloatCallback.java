/*
 * Bind-phone prompt listener used before exiting. Whether the user proceeds or dismisses the
 * prompt, the flow goes on to CoreApi.exitWithDialog with the stored Activity and exit listener.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneListener;
import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneView;
import com.c3733.sdk.listener.OnExitListener;

final class ExitFloatCallback implements BindPhoneListener {

    private CoreApi api;
    private Activity activity;
    private OnExitListener listener;

    ExitFloatCallback(CoreApi api, Activity activity, OnExitListener listener) {
        this.api = api;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onProceed() {
        api.exitWithDialog(activity, listener);
    }

    @Override
    public final void onDismiss(BindPhoneView dialog) {
        // On dismissal the prompt view is closed before the exit dialog opens. Proceeding opens
        // the exit dialog directly.
        dialog.close();
        api.exitWithDialog(activity, listener);
    }
}
