package com.c3733.sdk.core.util;

import com.c3733.sdk.core.adapter.SdkUtils;

/**
 * Fixed values of the SDK and the request signature.
 */
public class SdkConstants {
    /** The core's version, sent with every request. */
    public static final String SDK_VERSION = "5.1";
    /** Where the stored-data obfuscation starts in SDKParam.keyChars. */
    public static int offset = 3;

    /** The per-request token: the action and the time, signed with the app key. */
    public static String buildActionToken(String act, long millis, String appKey) {
        return millis + SdkUtils.md5(act + millis + appKey);
    }

    public static String buildSign(String actionToken, String appKey) {
        return SdkUtils.md5(actionToken + appKey);
    }
}
