/*
 * Dismisses its LoginDialogView on any intent that reaches it without checking the action, so the
 * filter used at registration decides what closes it.
 */
package com.c3733.sdk.core.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the sub-account dialog on "action.3733sdk.close_login".
 */
final class DialogCloseReceiver extends BroadcastReceiver {

    private LoginDialogView view;

    DialogCloseReceiver(LoginDialogView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.dismiss();
    }
}
