// Stand-in for the base SDK's PreferenceHelper: key/value storage in the SharedPreferences file named by the caller.
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String file, String key) {
        return readString(context, file, key, "");
    }

    public static String readString(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }

    public static int readInt(Context context, String file, String key) {
        return readInt(context, file, key, 0);
    }

    public static int readInt(Context context, String file, String key, int def) {
        return prefs(context, file).getInt(key, def);
    }

    public static long readLong(Context context, String file, String key, long def) {
        return prefs(context, file).getLong(key, def);
    }

    public static boolean readBoolean(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    public static void write(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void write(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void write(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }
}
