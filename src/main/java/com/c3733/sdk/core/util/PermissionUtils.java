/*
 * Compares the activity's checkSelfPermission result with PERMISSION_GRANTED for one permission
 * name.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {
    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
