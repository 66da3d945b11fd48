package com.c3733.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.core.stats.report.ExceptionReporter;
import com.c3733.sdk.core.util.Logger;

/**
 * Registered by CoreApi for "sdk.action.crash": a crash report (the "crash" extra) sent in the process is
 * stored and submitted by ExceptionReporter.
 */
final class CrashReceiver extends BroadcastReceiver {
    private CoreApi core;

    CrashReceiver(CoreApi core) {
        this.core = core;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String report = intent.getStringExtra(ExceptionReporter.EXTRA_CRASH);
        Logger.log("crash", report);
        if (report != null) {
            ExceptionReporter.getInstance().save(report);
        }
        ExceptionReporter.getInstance().submit();
    }
}
