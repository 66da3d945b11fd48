/*
 * Unregisters the dialog's receiver through the dialog's own context when the task runs.
 */
package com.c3733.sdk.core.ui.login2;

final class UnregisterReceiverTask implements Runnable {

    private LoginDialog dialog;

    UnregisterReceiverTask(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.getContext().unregisterReceiver(dialog.receiver);
    }
}
