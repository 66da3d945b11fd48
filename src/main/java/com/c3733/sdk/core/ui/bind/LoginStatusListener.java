package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.manager.CountdownListener;

/**
 * Shows the countdown on the reset-password page's send button.
 */
final class LoginStatusListener implements CountdownListener {

    LoginView loginView;

    LoginStatusListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onTick(int secondsLeft) {
        loginView.post(new ResetCountdownTask(this, secondsLeft));
    }
}
