package com.c3733.sdk.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;

/**
 * Static access to the one loading box (widget.dialog.LoadingDialog) shown at a time: show builds
 * a new box on the given Activity context, dismiss closes it.
 */
public class LoadingDialog {
    private static com.c3733.sdk.core.widget.dialog.LoadingDialog dialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable pending;

    /** Shows the box on the game Activity. */
    public static void show() {
        show(GameSDK.defaultSDK().getActivityContext());
    }

    public static void show(Context context) {
        show(context, null);
    }

    /** Shows the box with a message; null keeps the default loading text. */
    public static void show(Context context, String message) {
        dismiss();
        if (context == null) {
            return;
        }
        dialog = new com.c3733.sdk.core.widget.dialog.LoadingDialog(context);
        if (message != null) {
            dialog.setMessage(message);
        }
        dialog.show();
    }

    /** Shows the box after the delay unless dismiss comes first. */
    public static void showDelayed(final Context context, long delayMillis) {
        dismiss();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                show(context);
            }
        };
        handler.postDelayed(pending, delayMillis);
    }

    public static void dismiss() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void hide() {
        dismiss();
    }
}
