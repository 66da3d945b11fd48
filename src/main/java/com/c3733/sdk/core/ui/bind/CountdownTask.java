/*
 * Runnable that applies one countdown step to PhoneBindView's send-code button, which it reaches
 * through the CountdownCallback's owner field.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class CountdownTask implements Runnable
{
    private CountdownCallback owner;
    private int second;

    CountdownTask(CountdownCallback cb, int sec) {
        owner = cb;
        second = sec;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void run()
    {
        if (owner.owner.sendCodeButton != null) {
            // At 0 the button is re-enabled with its normal label; any other value disables it and
            // shows the seconds, e.g. 42 formatted into countdownFormat.
            if (second == 0) {
                owner.owner.sendCodeButton.setEnabled(true);
                owner.owner.sendCodeButton.setText(Strings.sendCodeText);
            } else {
                owner.owner.sendCodeButton.setEnabled(false);
                owner.owner.sendCodeButton.setText(String.format(
                        Strings.countdownFormat, second));
            }
        }
    }
}
