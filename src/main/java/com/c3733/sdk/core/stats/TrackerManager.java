package com.c3733.sdk.core.stats;

import com.c3733.sdk.core.util.Logger;

/**
 * Start of the SDK's statistics: doInit calls init() once per init run; the start time it keeps is when
 * the statistics of this run begin.
 */
public final class TrackerManager {
    private static TrackerManager instance;
    private long initTime;

    public static synchronized TrackerManager getInstance() {
        if (instance == null) {
            instance = new TrackerManager();
        }
        return instance;
    }

    public void init() {
        initTime = System.currentTimeMillis();
        Logger.log("tracker", "init " + initTime);
    }
}
