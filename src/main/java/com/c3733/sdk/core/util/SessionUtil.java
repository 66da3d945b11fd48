package com.c3733.sdk.core.util;

/**
 * Ends the signed-in session: the host hears "action.logout" and tells the game.
 */
public class SessionUtil {
    public static void clearSession() {
        UserInfo.sendLogoutBroadcast();
    }
}
