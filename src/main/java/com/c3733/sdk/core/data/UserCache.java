package com.c3733.sdk.core.data;

import com.c3733.sdk.core.SessionState;

/**
 * Forgets the in-memory login state (SessionState) before a new login and at logout.
 */
public class UserCache {
    public static void clear() {
        SessionState.getInstance().clear();
    }
}
