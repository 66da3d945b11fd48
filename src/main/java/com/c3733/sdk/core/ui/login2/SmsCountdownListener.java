/*
 * Forwards each countdown tick to the UI thread by posting a CountdownUpdater with the seconds
 * left on the view.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.manager.CountdownListener;

/**
 * Shows the countdown on PhoneLoginView's send button.
 */
final class SmsCountdownListener implements CountdownListener {

    PhoneLoginView view;

    SmsCountdownListener(PhoneLoginView view) {
        this.view = view;
    }

    @Override
    public void onTick(int secondsLeft) {
        view.post(new CountdownUpdater(this, secondsLeft));
    }
}
