/*
 * Handles a verification request from VerifyCodeView; failures and unsuccessful responses show an
 * error on that view.
 */
package com.c3733.sdk.core.ui.login2;

import android.os.Handler;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

final class CountryCodeCallback extends ResultCallback {
	final VerifyCodeView owner;

	CountryCodeCallback(VerifyCodeView view) {
		owner = view;
	}

	@Override
	public void onFailure(int code, String message) {
		LoadingDialog.dismiss();
		owner.showError(message);
	}

	@Override
	public void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			try {
				// Both fields are read before any navigation, so a missing one lands in the catch
				// with the pages untouched; on success the host goes back twice and then opens a
				// page with the two values.
				String phone = response.getString("mobile");
				String countryCode = response.getString("country_code");
				owner.host.handleBack();
				owner.host.handleBack();
				owner.host.showPageWithData(phone, countryCode);
			} catch (Exception e) {
				Logger.logError(e);
				owner.showError(Strings.PARSE_ERROR);
			}
			return;
		}
		owner.showError(response.getMessage());
		// A retry task runs 500 ms after the error is shown.
		new Handler().postDelayed(new VerifyRetryTask(this), 500);
	}

}
