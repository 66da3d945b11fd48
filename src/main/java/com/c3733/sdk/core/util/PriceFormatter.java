package com.c3733.sdk.core.util;

import com.c3733.sdk.core.adapter.SdkUtils;

import java.text.DecimalFormat;

/**
 * Formats a long under a pattern: a date (server time in seconds) under a date pattern such as
 * PATTERN, or an amount under DEFAULT_PATTERN.
 */
public class PriceFormatter {
    public static final String PATTERN = "yyyy-MM-dd";
    public static final String DEFAULT_PATTERN = "0.##";

    public static String format(long value, String pattern) {
        if (DEFAULT_PATTERN.equals(pattern)) {
            return new DecimalFormat(pattern).format(value);
        }
        return SdkUtils.formatDate(value * 1000L, pattern);
    }
}
