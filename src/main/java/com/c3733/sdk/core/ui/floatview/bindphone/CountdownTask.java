/*
 * Updates BindPhoneView's send button for one countdown value. At 0 it re-enables the button with
 * its plain label. Any other value keeps the button disabled and shows the count, so second 42
 * gives SEND_CODE + "(42)".
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.res.Strings;

final class CountdownTask implements Runnable {

    private AccountStateListener owner;

    private int second;

    CountdownTask(AccountStateListener owner, int second) {
        this.owner = owner;
        this.second = second;
    }

    @Override
    public void run() {
        if (second == 0) {
            owner.bindPhoneView.sendCodeButton.setEnabled(true);
            owner.bindPhoneView.sendCodeButton.setText(Strings.SEND_CODE);
        } else {
            owner.bindPhoneView.sendCodeButton.setEnabled(false);
            owner.bindPhoneView.sendCodeButton.setText(Strings.SEND_CODE + "(" + second + ")");
        }
    }
}
