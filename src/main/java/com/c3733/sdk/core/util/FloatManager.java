package com.c3733.sdk.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.view.LogFloatView;

/**
 * The debug log window (LogFloatView). It opens at init while the debug-log switch
 * (SdkConfig.isDebugShowLog, set from DebugActivity) is on; Logger's lines are added to it while it
 * is open.
 */
public final class FloatManager {
    private static FloatManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LogFloatView logView;

    public static synchronized FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    /** Called by CoreApi.doInit with the game's activity. */
    public void init(Context context) {
        if (SdkConfig.isDebugShowLog()) {
            show(context);
        }
    }

    /** Opens the window on the given activity, unless it is already open. */
    public void show(Context context) {
        if (logView == null) {
            logView = new LogFloatView(context);
            logView.show();
        }
    }

    public void dismiss() {
        if (logView != null) {
            logView.hide();
            logView = null;
        }
    }

    /**
     * Adds one line to the open window; type is the android.util.Log priority. Lines logged off the
     * main thread are posted to it.
     */
    public void addLog(final int type, final String tag, final String message) {
        if (logView == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (logView != null) {
                    logView.addLog(type, tag, message);
                }
            }
        });
    }
}
