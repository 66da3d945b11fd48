package com.c3733.sdk.core.util;

import android.content.Context;

/**
 * The loading box under the name some views use; see LoadingDialog.
 */
public class LoadingHelper {
    public static void show(Context context) {
        LoadingDialog.show(context);
    }

    public static void show(Context context, long delayMillis) {
        LoadingDialog.showDelayed(context, delayMillis);
    }

    public static void dismiss() {
        LoadingDialog.dismiss();
    }
}
