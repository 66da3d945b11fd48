package com.c3733.sdk.core.ui.floatview;

import android.content.DialogInterface;

/**
 * Stands in for the icon's dismiss listener after the hide button: the menu closes without the
 * ball coming back (FloatBallView hides it on the hide_float broadcast). The next show() puts the
 * caller's listener back.
 */
final class HideFinishListener implements DialogInterface.OnDismissListener {
    HideFinishListener(FloatMenuView owner) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Nothing to restore: the ball stays hidden until the next showFloat.
    }
}
