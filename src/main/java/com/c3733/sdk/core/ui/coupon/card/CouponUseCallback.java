/*
 * Handles the reply to a coupon claim started from CouponDetailView. It dismisses the loading
 * dialog on both paths. On success it marks the view's current coupon as received and puts the
 * action button into the same disabled, claimed state that bind uses for a received coupon.
 */
package com.c3733.sdk.core.ui.coupon.card;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class CouponUseCallback extends ResultCallback {

    private CouponDetailView dialog;

    CouponUseCallback(CouponDetailView dialog) {
        this.dialog = dialog;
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
            // The coupon is read from the view when the reply arrives. Setting received makes a
            // later bind of the same Coupon show the claimed button.
            dialog.coupon.received = true;
            dialog.actionButton.setEnabled(false);
            dialog.actionButton.setText(Strings.RECEIVED_BUTTON);
            dialog.actionButton.setBackgroundDrawable(dialog.disabledBackground);
        }
        // The server's message is shown whether the claim succeeded or was rejected.
        SdkUtils.showToast(resp.getMessage());
    }
}
