/*
 * Answers whether the game's process is in the foreground by finding its own process id among the
 * running app processes that ActivityManager reports.
 */
package com.c3733.sdk.core.manager;

import android.app.ActivityManager;
import android.content.Context;

import com.c3733.sdk.GameSDK;

import java.util.List;

/**
 * Tells whether the game's process is in the foreground.
 */
public final class ForegroundTracker {
    private static final ForegroundTracker instance = new ForegroundTracker();

    public static ForegroundTracker getInstance() {
        return instance;
    }

    public boolean isForeground() {
        Context context = GameSDK.defaultSDK().getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as background.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == android.os.Process.myPid()) {
                // Only the exact foreground importance counts, so a process that is visible but
                // not focused returns false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // If its own pid is not in the list, the process also counts as background.
        return false;
    }
}
