/*
 * Finishes the create-account request from EditDialog and always dismisses LoadingDialog. A
 * failure shakes and toasts; a response toasts its message and, only if successful, notifies the
 * listener and then closes the dialog.
 */
package com.c3733.sdk.core.ui.editdialog;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class SubmitNewCallback extends ResultCallback {
	private EditDialog owner;

	SubmitNewCallback(EditDialog dialog) {
		owner = dialog;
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
			if (owner.listener != null)
				owner.listener.onComplete();
			owner.dialog.dismiss();
		}
	}

}
