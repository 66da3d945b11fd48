package com.c3733.sdk.core.data;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.UserInfo;

/**
 * The signed-in user's token, or null while nobody is signed in.
 */
public class Session {
    public static String getToken() {
        UserInfo userInfo = CoreApi.getUserInfo();
        return userInfo == null ? null : userInfo.token;
    }
}
