package com.c3733.sdk.core.stats;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * Counts the game's launches (each init run) in the SDK's settings.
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
        int launches = PreferenceHelper.readInt(GameSDK.defaultSDK().getContext(), "sdk_config", "launch_count") + 1;
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "launch_count", launches);
        Logger.log("stats", "launch " + launches);
    }
}
