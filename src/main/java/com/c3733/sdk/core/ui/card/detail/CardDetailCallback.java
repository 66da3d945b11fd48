/*
 * Handles the reply to the detail view's readCard request. Both outcomes clear the view's loading
 * flag so fetchCardPass can run again, and both dismiss the loading dialog. A successful reply is
 * parsed into a CardInfo and bound to the view; otherwise the server message is toasted.
 */
package com.c3733.sdk.core.ui.card.detail;

import android.text.TextUtils;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class CardDetailCallback extends ResultCallback {

    private CardDetailView owner;

    CardDetailCallback(CardDetailView view) {
        owner = view;
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        owner.loading = false;

        // An empty or null error message gives no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            SdkUtils.showToast(errorMsg);
        }

        LoadingDialog.dismiss();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        owner.loading = false;
        LoadingDialog.dismiss();

        if (response.isSuccess()) {
            CardInfo card = new CardInfo(response.getDataJson());
            owner.bindCard(card);

        } else {
            SdkUtils.showToast(response.getMessage());
        }
    }
}
