package com.c3733.sdk.core.data;

/**
 * The login views' name for UserCache: forgets the in-memory login state.
 */
public class LoginCache {
    public static void clear() {
        UserCache.clear();
    }
}
