// Stand-in for the base SDK's SDKUtil: the base's version, the update library's version (none installed here),
// and the init result the core reports to the host, recorded for the game or a test to read.
package com.c3733.sdk.utils;

import android.content.Context;

import com.c3733.sdk.entity.Version;

public class SDKUtil {
    /** The base SDK's version; 4 and above shows the core's init tip. */
    public static Version baseVersion = new Version(4, "4.0");

    public static int initSuccessCount;
    public static int initFailureCount;
    public static String lastInitFailure;

    public static Version getBaseVersion() {
        return baseVersion;
    }

    public static Version getUpdateLibVersion(Context context) {
        return null;
    }

    public static void initSuccess() {
        initSuccessCount++;
    }

    public static void initFailure(String message) {
        initFailureCount++;
        lastInitFailure = message;
    }
}
