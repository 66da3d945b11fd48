package com.c3733.sdk.core.util;

import java.util.Locale;

/**
 * A duration in milliseconds as hours, minutes and seconds, e.g. 3723000 gives "01:02:03".
 */
public class TimeFormat {
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
