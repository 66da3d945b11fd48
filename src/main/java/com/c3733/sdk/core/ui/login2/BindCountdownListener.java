/*
 * Each tick is posted as a CountdownTask on the view itself, so the update runs on the UI thread
 * whatever thread delivers the tick.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.manager.CountdownListener;

/**
 * Shows the countdown on BindPhoneView's send button.
 */
final class BindCountdownListener implements CountdownListener {

    BindPhoneView view;

    BindCountdownListener(BindPhoneView view) {
        this.view = view;
    }

    @Override
    public void onTick(int secondsLeft) {
        view.post(new CountdownTask(this, secondsLeft));
    }
}
