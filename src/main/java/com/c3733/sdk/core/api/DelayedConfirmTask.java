package com.c3733.sdk.core.api;

import com.c3733.sdk.core.util.UserInfo;

/**
 * Posted 1000 ms after the update dialog is confirmed, once the update page has opened: the game
 * exits so the update can be installed.
 */
final class DelayedConfirmTask implements Runnable {
    private UpdateDialogListener listener;

    DelayedConfirmTask(UpdateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        UserInfo.exitApp();
    }
}
