package com.c3733.sdk.core.ui.login2;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, sent two seconds after the auto-login page shows, starts the login.
 */
final class AutoLoginHandler extends Handler {

    private AutoLoginView view;

    AutoLoginHandler(AutoLoginView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AutoLoginView.startLogin(view);
        }
    }
}
