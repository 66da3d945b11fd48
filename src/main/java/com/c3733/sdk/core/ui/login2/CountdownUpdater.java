/*
 * Runnable that applies one countdown value to the send-code button of the view held by its
 * SmsCountdownListener: zero re-enables the button with the get-code label, and any other count
 * disables it and shows the formatted seconds.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.res.Strings;

final class CountdownUpdater implements Runnable {
    private SmsCountdownListener owner;
    private int secondsLeft;

    CountdownUpdater(SmsCountdownListener callback, int timeLeft) {
        this.owner = callback;
        this.secondsLeft = timeLeft;
    }

    /**
     * 修改按钮状态，0表示可以继续发送，否则显示读秒
     */
    @Override
    public final void run() {
        if (owner.view.sendCodeButton != null) {
            if (secondsLeft == 0) {
                owner.view.sendCodeButton.setEnabled(true);
                owner.view.sendCodeButton.setText(Strings.getCodeText);
            } else {
                owner.view.sendCodeButton.setEnabled(false);
                owner.view.sendCodeButton.setText(String.format(Strings.countdownFormat, secondsLeft));
            }
        }
    }
}
