/*
 * Stores the stack trace of each uncaught exception as its own file under sdk_crash in the app's
 * files dir and uploads these files later. install() makes this object the default handler once
 * and remembers the old one. uncaughtException writes the trace and then passes the crash on, so
 * the previous handling still happens. submit() reads each stored file and sends its text,
 * deleting the file only after the server reports success.
 */
package com.c3733.sdk.core.stats.report;

import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps the reports of uncaught exceptions in the app's files dir and sends them to the server. install()
 * catches crashes (then hands them on to the previous handler); submit() sends what was kept, each report
 * deleted once the server took it.
 */
public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    public static final String EXTRA_CRASH = "crash";

    private static ExceptionReporter instance;
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static synchronized ExceptionReporter getInstance() {
        if (instance == null) {
            instance = new ExceptionReporter();
        }
        return instance;
    }

    public synchronized void install() {
        // Repeated calls return here, so the earlier handler is saved only once and this instance
        // is never chained to itself.
        if (installed) return;
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written before the crash is handed on, because the previous handler may
        // end the process.
        save(Log.getStackTraceString(ex));
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    public synchronized void save(String report) {
        try {
            File dir = getDir();
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".log"));
            try {
                out.write(report.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public synchronized void submit() {
        File[] files = getDir().listFiles();
        // listFiles returns null when the folder does not exist yet, meaning nothing was ever
        // saved.
        if (files == null) return;
        for (final File file : files) {
            try {
                FileInputStream in = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    // The file is copied in 4096-byte chunks until read reports no more bytes.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                SdkApiClient.submitException(out.toString("UTF-8"), new ResultCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // Deletion waits for the asynchronous answer, so a rejected or failed
                        // upload leaves the file in place for a later submit.
                        if (response.isSuccess()) {
                            file.delete();
                        }
                    }
                });
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    private File getDir() {
        return new File(GameSDK.defaultSDK().getContext().getFilesDir(), "sdk_crash");
    }
}
