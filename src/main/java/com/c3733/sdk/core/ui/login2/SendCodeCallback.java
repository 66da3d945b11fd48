/*
 * Handles the SMS send request from BindPhoneView. A failure or an unsuccessful response undoes
 * what the send-code tap did: the button is re-enabled with the send text and the shared countdown
 * is stopped, so the user can ask again at once.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class SendCodeCallback extends ResultCallback {
	private BindPhoneView owner;

	SendCodeCallback(BindPhoneView view) {
		owner = view;
	}

	@Override
	public void onFailure(int code, String message) {
		LoadingDialog.dismiss();
		owner.sendCodeButton.setEnabled(true);
		owner.sendCodeButton.setText(Strings.SEND_CODE);
		CountdownManager.getInstance().stop();
		owner.showMessage(message);
	}

	@Override
	public void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		if (! response.isSuccess()) {
			owner.sendCodeButton.setEnabled(true);
			owner.sendCodeButton.setText(Strings.SEND_CODE);
			CountdownManager.getInstance().stop();
		}
		// The server message is toasted whether or not the send succeeded.
		SdkUtils.showToast(response.getMessage());
	}

}
