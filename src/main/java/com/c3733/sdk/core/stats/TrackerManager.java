package com.c3733.sdk.core.stats;

/**
 * Start of the SDK's statistics: doInit calls init() once per init run.
 */
public final class TrackerManager {
    private static TrackerManager instance;

    public static synchronized TrackerManager getInstance() {
        if (instance == null) {
            instance = new TrackerManager();
        }
        return instance;
    }

    public void init() {
    }
}
