package com.c3733.sdk.core.util;

/**
 * The JS bridges' log, written through Logger. isTest is published to the web pages.
 */
public class SdkLog {
    public static boolean isTest = false;

    public static void log(String msg) {
        Logger.log(msg);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void logError(Throwable e) {
        Logger.logError(e);
    }
}
