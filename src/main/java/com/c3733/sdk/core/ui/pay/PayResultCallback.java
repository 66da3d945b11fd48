/*
 * Turns the answer of an order query into the SDK's payment result. The loading dialog is
 * dismissed and the payment activity is finished in every branch. CoreApi hears of success only
 * when the response succeeds and its "a" object has status "2". Any other status, a JSON error or
 * a failed request is reported as a payment error.
 */
package com.c3733.sdk.core.ui.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import org.json.JSONObject;

final class PayResultCallback extends ResultCallback {

	private PaymentActivity activity;

	PayResultCallback(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, String message) {
		LoadingDialog.dismiss();
		activity.finish();
		CoreApi.payError(Strings.FAILURE_TEXT + ":" + message);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			try {
				JSONObject json = response.getJSONObject("a");
				// Status is compared as a string. A missing "a" object or "status" key throws, so
				// it lands in the catch block as a failure.
				if ("2".equals(json.getString("status"))) {
					CoreApi.paySuccess(Strings.SUCCESS_TEXT);
				} else {
					CoreApi.payError(Strings.FAILURE_TEXT);
				}
				activity.finish();
			} catch (Exception e) {
				activity.finish();
				Logger.log(e);
				CoreApi.payError(Strings.FAILURE_TEXT);
			}
		} else {
			activity.finish();
			CoreApi.payError(response.getMessage());
		}

	}

}
