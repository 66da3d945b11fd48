/*
 * Runnable that first runs the screen-compat check on CoreApi's stored Activity, then builds and
 * shows a LoginView wired to the given login listener.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.listener.OnLoginListener;

final class LoginUiRunnable implements Runnable {

    private CoreApi api;
    private OnLoginListener listener;

    LoginUiRunnable(CoreApi api, OnLoginListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void run() {
        CoreApi.checkScreenCompat(api.activity);
        new LoginView(api.activity).setLoginListener(listener).show();
    }
}
