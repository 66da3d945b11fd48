package com.c3733.sdk.core.util;

/**
 * Debug log of the web dialogs, written through Logger.
 */
public class DebugLog {
    public static void debug(String msg) {
        Logger.debug(msg);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
