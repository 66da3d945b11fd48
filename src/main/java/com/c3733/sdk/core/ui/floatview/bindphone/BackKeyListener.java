/*
 * Dialog key listener for the speed panel: on the back key's ACTION_DOWN it dismisses the dialog,
 * then calls WindowController.onPanelClosed and returns true to consume the event; every other key
 * event returns false.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.c3733.sdk.core.util.WindowController;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	private SpeedControlView owner;

	BackKeyListener(SpeedControlView speedControlView) {
		owner = speedControlView;
	}

	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss(); // 关闭对话框
            WindowController.onPanelClosed();
            return true;
        }
        return false;
    }
}
