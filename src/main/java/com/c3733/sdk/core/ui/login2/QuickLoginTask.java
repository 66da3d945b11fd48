/*
 * Reports a quick login to the listener without auto close, stops the card's hint animation, then
 * turns auto login off and records login type 3, for which AutoLoginView.startLogin sends no
 * request.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.util.UserInfo;

final class QuickLoginTask implements Runnable {

    private QuickLoginCallback owner;

    private UserInfo user;

    QuickLoginTask(QuickLoginCallback owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        owner.owner.view.listener.onLoginSuccess(user, false);
        owner.owner.view.dismissProgress();

        SdkConfig.setAutoLogin(false);
        SdkConfig.setLoginType(3);
    }

}
