package com.c3733.sdk.core.api;

import com.c3733.sdk.core.CoreApi;

/**
 * Posted 500 ms after the logout dialog is confirmed. Runs the logout on the main thread.
 */
final class LogoutDelayTask implements Runnable {
    private LogoutDialogListener listener;

    LogoutDelayTask(LogoutDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Codes -2/-3 end a request with no callback, so a play-time report in flight is over too.
        SdkApiClient.setBusy(false);
        CoreApi.getCoreApi().logout();
    }
}
