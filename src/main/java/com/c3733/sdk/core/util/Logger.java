package com.c3733.sdk.core.util;

import android.util.Log;

/**
 * The SDK's log: every message goes to logcat under one tag, with an optional sub-tag.
 */
public class Logger {
    public static final String TAG = "3733sdk";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void log(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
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
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }
}
