/*
 * Each countdown tick is posted to the send-code button as a CountdownTask, so the button is
 * updated through that view's UI-thread queue.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.manager.CountdownListener;

/**
 * Shows the SMS countdown on BindPhoneView's send button.
 */
final class AccountStateListener implements CountdownListener {

    BindPhoneView bindPhoneView;

    AccountStateListener(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
    }

    @Override
    public void onTick(int secondsLeft) {
        bindPhoneView.sendCodeButton.post(new CountdownTask(this, secondsLeft));
    }
}
