package com.c3733.sdk.core.manager;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.session.SessionManager;

/**
 * Releases what the SDK keeps running (play-time timer, float ball, cloud-play channel) before the
 * game's process ends.
 */
public final class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void release() {
        PlayTimeTracker.getInstance().stop();
        CoreApi.hideFloat();
        SessionManager.getInstance().disconnect();
    }
}
