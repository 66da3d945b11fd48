package com.c3733.sdk.core.api;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.LoadingDialog;

/**
 * Posted on the main thread for code -8: the server ended the session, so the user is logged out.
 */
final class ForceLogoutTask implements Runnable {
    private ApiRequest request;

    ForceLogoutTask(ApiRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        LoadingDialog.dismiss();
        // The request ends here with no callback, so a play-time report in flight is over too.
        SdkApiClient.setBusy(false);
        CoreApi.logoutWithAuth();
    }
}
