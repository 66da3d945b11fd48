package com.c3733.sdk.core.stats;

/**
 * Told of the game's launches (each init run).
 */
public final class AppStatsTracker {
    private static AppStatsTracker instance;

    public static synchronized AppStatsTracker getInstance() {
        if (instance == null) {
            instance = new AppStatsTracker();
        }
        return instance;
    }

    public void start() {
    }
}
