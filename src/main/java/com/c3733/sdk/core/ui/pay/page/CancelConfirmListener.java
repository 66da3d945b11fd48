/*
 * Runs when the user accepts the close-order confirmation: it shows the loading dialog and asks
 * the API to close the detail view's bound order, passing the reply to CancelRequestCallback.
 */
package com.c3733.sdk.core.ui.pay.page;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.floatview.bindphone.SingleConfirmListener;
import com.c3733.sdk.core.util.LoadingDialog;

final class CancelConfirmListener implements SingleConfirmListener {

    private RecordDetailView detailView;

    CancelConfirmListener(RecordDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onConfirm() {
        // With no record bound there is no order number, so nothing is sent and no loading dialog
        // is opened.
        if (detailView.record != null) {
            LoadingDialog.show();
            SdkApiClient.closeOrder(detailView.record.orderNo, new CancelRequestCallback(detailView));
        }
    }
}
