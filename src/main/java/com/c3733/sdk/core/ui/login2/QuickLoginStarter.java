package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.session.model.LoginInfo;

/**
 * Logs in with the one-time token that the cloud-play session handed over.
 */
final class QuickLoginStarter implements Runnable {

    final AutoLoginView view;
    final String username;
    private LoginInfo info;

    QuickLoginStarter(AutoLoginView view, LoginInfo info, String username) {
        this.view = view;
        this.info = info;
        this.username = username;
    }

    @Override
    public void run() {
        SdkApiClient.loginByToken(info.getOnceToken(), new QuickLoginCallback(this));
    }
}
