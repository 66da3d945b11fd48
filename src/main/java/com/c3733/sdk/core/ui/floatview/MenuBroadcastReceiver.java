package com.c3733.sdk.core.ui.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "c_f_c" is sent just before a logout: the open menu is closed and dropped.
 */
final class MenuBroadcastReceiver extends BroadcastReceiver {
    private FloatMenuView owner;

    MenuBroadcastReceiver(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.release();
    }
}
