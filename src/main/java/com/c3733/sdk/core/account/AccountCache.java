package com.c3733.sdk.core.account;

import com.c3733.sdk.core.data.UserCache;

/**
 * The sub-account login's name for UserCache: forgets the in-memory login state.
 */
public class AccountCache {
    private static final AccountCache instance = new AccountCache();

    public static AccountCache getInstance() {
        return instance;
    }

    public void clear() {
        UserCache.clear();
    }
}
