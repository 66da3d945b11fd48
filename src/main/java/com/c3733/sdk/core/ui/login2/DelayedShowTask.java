/*
 * Delivers a finished login to the view's listener after a handler delay, passing autoClose
 * through unchanged, and then stops the card's hint animation.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.util.UserInfo;

final class DelayedShowTask implements Runnable {

    private AutoLoginView view;

    private UserInfo user;

    private boolean autoClose;

    DelayedShowTask(AutoLoginView view, UserInfo user, boolean autoClose) {
        this.view = view;
        this.user = user;
        this.autoClose = autoClose;
    }

    @Override
    public void run() {
        view.listener.onLoginSuccess(user, autoClose);
        view.dismissProgress();
    }

}
