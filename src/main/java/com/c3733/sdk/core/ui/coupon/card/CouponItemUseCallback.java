package com.c3733.sdk.core.ui.coupon.card;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * Exchange request result for one card. It always dismisses the loading dialog and shows a toast,
 * and it disables the button only when the response reports success.
 */
final class CouponItemUseCallback extends ResultCallback {

	private CouponItemView item;

	CouponItemUseCallback(CouponItemView itemView) {
		item = itemView;
	}

	@Override
	public final void onFailure(int code, String msg) {
		LoadingDialog.dismiss();
		SdkUtils.showToast(msg);
	}

	@Override
	public final void onSuccess(ApiResponse resp) {
		LoadingDialog.dismiss();
		if (resp.isSuccess()) {
			// Marking the coupon received (the flag the server sends and the detail sets) keeps the button
			// disabled if the row is bound again.
			item.coupon.received = true;
			item.actionButton.setEnabled(false);
			item.actionButton.setText(Strings.exchangedText);
			item.actionButton.setOnClickListener(null);
		}
		SdkUtils.showToast(resp.getMessage());
	}

}
