/*
 * Handles the reply to the getCard request sent from the detail view's action button. On success
 * it writes the returned cardpass into the view's card, shows the pass with the redeem dialog,
 * locks the action button in its received state and asks the pager to refresh its pages. Failures
 * and unsuccessful replies only toast a message.
 */
package com.c3733.sdk.core.ui.card.detail;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

final class CardPassRequestCallback extends ResultCallback {

    private CardDetailView owner;

    CardPassRequestCallback(CardDetailView view) {
        owner = view;
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        LoadingDialog.dismiss();

        SdkUtils.showToast(errorMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();

        if (response.isSuccess()) {
            // Any exception here, such as one from reading the cardpass field, is logged and skips
            // the steps after it.
            try {
                String cardPass = response.getString("cardpass");
                owner.card.cardPass = cardPass;

                owner.showCardPass(owner.card);

                owner.actionButton.setEnabled(false);
                owner.actionButton.setBackgroundDrawable(owner.disabledBackground);
                owner.actionButton.setText(Strings.receivedText);

                if (owner.listener != null) {
                    owner.listener.refreshPages();
                }

            } catch (Exception e) {
                Logger.logException(e);
            }

        } else {
            String message = response.getMessage();
            if (!SdkUtils.isNullOrEmpty(message)) {
                SdkUtils.showToast(message);
            }
        }
    }
}
