package com.c3733.sdk.core.view;

/**
 * One line of the debug log window.
 */
final class LogEntry {
    /** The android.util.Log priority. */
    int type;
    String tag;
    String time;
    String message;
}
