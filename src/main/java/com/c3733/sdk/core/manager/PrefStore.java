/*
 * Wraps the private SharedPreferences file "sdk_core" in a single instance. init must run with a
 * Context before any get or put, because prefs is null until then. Writes use apply, which does
 * not wait for the disk write. Getters return "" for keys that are missing.
 */
package com.c3733.sdk.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存
 */
public final class PrefStore {

    private static PrefStore instance = new PrefStore();

    private SharedPreferences prefs;

    private PrefStore() {
    }

    public static PrefStore getInstance() {
        return instance;
    }

    /**
     * Returns the shared instance so calls can be chained; calling it again fetches prefs again.
     */
    public final PrefStore init(Context context) {
        prefs = context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE);
        return instance;
    }

    public final void setTestMode(String testMode) {
        prefs.edit().putString("TEST_MODE", testMode).apply();
    }

    /**
     * 保存数据
     */
    public final void putString2(String key, String value) {
        // Stores any key, which getString then reads back with "" as the default.
        prefs.edit().putString(key, value).apply();
    }

    public final String getTestMode() {
        return prefs.getString("TEST_MODE", "");
    }

    public final void setPushPackages(String pushPackages) {
        prefs.edit().putString("SP_KEY_PUSH_PACKAGES", pushPackages).apply();
    }

    public final String getPushPackages() {
        return prefs.getString("SP_KEY_PUSH_PACKAGES", "");
    }

    public final String getString(String key) {
        return prefs.getString(key, "");
    }
}
