package com.c3733.sdk.core.account;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.account.entity.SubAccount;
import com.c3733.sdk.core.util.UserInfo;

/**
 * The sub-account the signed-in user plays with (util.UserInfo.session).
 */
public class SubAccountManager {
    private static final SubAccountManager instance = new SubAccountManager();

    public static SubAccountManager getInstance() {
        return instance;
    }

    /** Null while nobody is signed in or no sub-account was entered. */
    public SubAccount getCurrentSubAccount() {
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo == null || userInfo.session == null) {
            return null;
        }
        return new SubAccount(String.valueOf(userInfo.session.id));
    }
}
