/*
 * Unregisters the view's closeReceiver from LightBroadcastManager, so later close broadcasts no
 * longer reach that login view.
 */
package com.c3733.sdk.core.ui.login;

import com.c3733.sdk.utils.LightBroadcastManager;

final class LoginClearTask implements Runnable {

    private LoginView view;

    LoginClearTask(LoginView view) {
        this.view = view;
    }

    @Override
    public void run() {
        LightBroadcastManager.getInstance().unregisterReceiver(view.closeReceiver);
    }
}
