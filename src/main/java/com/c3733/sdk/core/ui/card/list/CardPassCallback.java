/*
 * Handles the reply to CardListAdapter's getCard request for one card. On success it stores the
 * returned cardpass in that card, redraws the adapter and calls the listener's onRefresh. Any
 * non-empty server message is then toasted, whatever the outcome.
 */
package com.c3733.sdk.core.ui.card.list;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

final class CardPassCallback extends ResultCallback {

    private CardListAdapter adapter;
    private CardInfo card;

    CardPassCallback(CardListAdapter adapter, CardInfo card) {
        this.adapter = adapter;
        this.card = card;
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
            // An exception, such as one from reading cardpass, is logged and skips the redraw and
            // the refresh, but the message toast below still runs.
            try {
                String cardPass = response.getString("cardpass");
                card.cardPass = cardPass;
                adapter.notifyDataSetChanged();

                if (adapter.listener != null) {
                    adapter.listener.onRefresh();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        String message = response.getMessage();
        if (!SdkUtils.isNullOrEmpty(message)) {
            SdkUtils.showToast(message);
        }
    }
}
