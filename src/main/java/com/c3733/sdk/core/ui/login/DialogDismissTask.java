/*
 * Unregisters the view's closeReceiver from LightBroadcastManager, so later close broadcasts no
 * longer reach that dialog view.
 */
package com.c3733.sdk.core.ui.login;

import com.c3733.sdk.utils.LightBroadcastManager;

final class DialogDismissTask implements Runnable {

    private LoginDialogView view;

    DialogDismissTask(LoginDialogView view) {
        this.view = view;
    }

    @Override
    public void run() {
        LightBroadcastManager.getInstance().unregisterReceiver(view.closeReceiver);
    }
}
