package com.c3733.sdk.core.ui.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Receives the box app's authorisation answer and logs in with the token it carries.
 */
final class LoginViewListener extends BroadcastReceiver {

    private LoginDialog dialog;

    LoginViewListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("token");
        if (!TextUtils.isEmpty(token)) {
            LoginDialog.authLogin(dialog, token);
        }
    }
}
