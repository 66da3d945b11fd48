/*
 * Finishes the password reset sent by BindPhoneView: failures go to showMessage and every response
 * is toasted. Success clears both inputs and stops the shared countdown before going back, so the
 * page starts blank next time.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class BindCallback extends ResultCallback {
	private BindPhoneView owner;

	BindCallback(BindPhoneView view) {
		owner = view;
	}

	@Override
	public void onFailure(int code, String message) {
		LoadingDialog.dismiss();
		owner.showMessage(message);
	}

	@Override
	public void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		SdkUtils.showToast(response.getMessage());
		if (response.isSuccess()) {
			owner.phoneInput.setText("");
			owner.codeInput.setText("");
			CountdownManager.getInstance().stop();
			owner.navigator.handleBack();
		}
	}

}
