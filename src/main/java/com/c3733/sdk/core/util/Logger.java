/*
 * All public methods go through print, which takes a priority, an optional sub-tag and the text.
 * The level is fixed by the method name: log is INFO, debug is DEBUG, warn is WARN, and error,
 * logError and logException are ERROR. Throwables are first turned into their stack trace string.
 */
package com.c3733.sdk.core.util;

import android.util.Log;

/**
 * The SDK's log: every message goes to logcat under one tag, with an optional sub-tag, and to the
 * debug log window (FloatManager) while it is open.
 */
public class Logger {
    public static final String TAG = "3733sdk";

    private static void print(int priority, String tag, String msg) {
        // A null sub-tag logs the bare message. Otherwise tag "pay" with message "ok" prints "pay:
        // ok". String.valueOf turns a null message into "null".
        Log.println(priority, TAG, tag == null ? String.valueOf(msg) : tag + ": " + msg);
        // When there is no sub-tag the window falls back to TAG. addLog returns at once while the
        // window is closed.
        FloatManager.getInstance().addLog(priority, tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        print(Log.INFO, null, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void log(Throwable e) {
        // Logged at ERROR, the same as error(Throwable).
        print(Log.ERROR, null, Log.getStackTraceString(e));
    }

    public static void debug(String msg) {
        print(Log.DEBUG, null, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void warn(String msg) {
        print(Log.WARN, null, msg);
    }

    public static void warn(Throwable e) {
        // Unlike error, a Throwable passed here is logged at WARN.
        print(Log.WARN, null, Log.getStackTraceString(e));
    }

    public static void logWarn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(Throwable e) {
        print(Log.ERROR, null, Log.getStackTraceString(e));
    }

    public static void logError(String msg) {
        print(Log.ERROR, null, msg);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }
}
