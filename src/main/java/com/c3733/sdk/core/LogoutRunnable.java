package com.c3733.sdk.core;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.SessionUtil;

/**
 * Logout only hides the float view and clears the session. No listener is notified here.
 */
final class LogoutRunnable implements Runnable {

    private CoreApi api;

    LogoutRunnable(CoreApi api) {
        this.api = api;
    }

    @Override
    public final void run() {
        Logger.debug("call api", "logout");
        api.hideFloatView();
        SessionUtil.clearSession();
    }
}
