/*
 * Handles the reply to a close-order request: every outcome dismisses the loading dialog and shows
 * a toast, and only a successful response schedules a DelayedRefresh for the same detail view.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class CancelRequestCallback extends ResultCallback {

    final RecordDetailView detailView;

    CancelRequestCallback(RecordDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        LoadingDialog.dismiss();
        SdkUtils.showToast(errMsg);
    }

    @Override
    public void onSuccess(final ApiResponse response) {
        LoadingDialog.dismiss();
        SdkUtils.showToast(response.getMessage());
        if (response.isSuccess()) {
            // A main-looper Handler runs the refresh on the UI thread 500 ms later, whatever
            // thread delivered the reply, so the toast shows before the refresh.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefresh(this), 500L);
        }
    }
}
