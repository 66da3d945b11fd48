/*
 * Applies one countdown value to the login view's send button. Zero re-enables it with the "get
 * code" label; any other value disables it and shows the remaining seconds.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

/**
 *  倒计时的任务
 **/
final class ResetCountdownTask implements Runnable {

    /**
     * Gives access to the login view whose send button is updated.
     */
    private LoginStatusListener owner;

    private int seconds;

    ResetCountdownTask(LoginStatusListener loginStatusListener, int seconds) {
        this.owner = loginStatusListener;
        this.seconds = seconds;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void run() {
        // Does nothing if the button has not been created yet.
        if (owner.loginView.sendCodeButton != null) {
            // For example, seconds = 45 gives a disabled button showing the format filled with 45,
            // and seconds = 0 gives an enabled button.
            if (seconds == 0) {
                owner.loginView.sendCodeButton.setEnabled(true);
                owner.loginView.sendCodeButton.setText(Strings.GET_CODE);
            } else {
                owner.loginView.sendCodeButton.setEnabled(false);
                owner.loginView.sendCodeButton.setText(String.format(Strings.CODE_COUNTDOWN_FORMAT, seconds));
            }
        }
    }
}
