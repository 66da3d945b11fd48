package com.c3733.sdk.core;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.SessionUtil;

/**
 * Logout only hides the float view and clears the session (the host hears "action.logout"). No
 * listener is notified here. Posted by switchTo and by the float menu's logout.
 */
public final class LogoutRunnable implements Runnable {

    private CoreApi api;

    public LogoutRunnable(CoreApi api) {
        this.api = api;
    }

    @Override
    public final void run() {
        Logger.debug("call api", "logout");
        api.hideFloatView();
        SessionUtil.clearSession();
    }
}
