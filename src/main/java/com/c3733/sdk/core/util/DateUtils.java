package com.c3733.sdk.core.util;

/**
 * Today's date as "yyyy-MM-dd".
 */
public class DateUtils {
    public static String today() {
        return AppUtil.getCurrentDate();
    }
}
