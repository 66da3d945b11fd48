/*
 * Callback for a single confirm action, notified by ConfirmAlertView's confirm button.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

public interface SingleConfirmListener {
	void onConfirm();
}
