/*
 * Applies one countdown value to the send-code button of the view reached through owner. A value
 * of 0 re-enables the button with the send text; any other value disables it and formats the
 * seconds, so 45 fills the resend text.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class CountdownTask implements Runnable {

	private BindCountdownListener owner;
	private int seconds;

	CountdownTask(BindCountdownListener owner, int seconds) {
		this.owner = owner;
		this.seconds = seconds;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void run() {
		if (owner.view.sendCodeButton != null) {
			if (seconds == 0) {
				owner.view.sendCodeButton.setEnabled(true);
				owner.view.sendCodeButton.setText(Strings.SEND_CODE);
			} else {
				owner.view.sendCodeButton.setEnabled(false);
				owner.view.sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN_FORMAT, seconds));
			}
		}
	}

}
