/*
 * Forwards each countdown tick to PhoneBindView by posting a CountdownTask, which updates the send
 * button from the view's message queue.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.manager.CountdownListener;

/**
 * Shows the countdown on PhoneBindView's send button.
 */
final class CountdownCallback implements CountdownListener {

    PhoneBindView owner;

    CountdownCallback(PhoneBindView owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(int secondsLeft) {
        owner.post(new CountdownTask(this, secondsLeft));
    }
}
