/*
 * Ends the game once the offline report sent by the exit dialog finishes. On failure and on
 * success alike it first lets the base callback handle the result, then finishes the activity and
 * kills the current process.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Activity;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.view.ApiResponse;

final class ExitCallback extends ResultCallback {

    private ExitDialog dialog;
    private Activity activity;

    ExitCallback(ExitDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
