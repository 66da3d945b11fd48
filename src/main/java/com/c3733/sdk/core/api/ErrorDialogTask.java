/*
 * Shows a confirm dialog for server codes -2 and -3, whose confirm button leads to the logout
 * handling in LogoutDialogListener.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;

final class ErrorDialogTask implements Runnable {
    private ApiRequest request;
    private int errorCode;

    ErrorDialogTask(ApiRequest request, int errorCode) {
        this.request = request;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // Any code other than -2 gets the -3 reason text. The message is the reason, a full-width
        // comma, the suffix and a full-width exclamation mark.
        String reason = errorCode == -2 ? Strings.codeMinus2Reason : Strings.codeMinus3Reason;
        new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext())
                .showFull(Strings.logoutDialogTitle, reason + "，" + Strings.logoutDialogSuffix + "！",
                        Strings.confirmButton, "", false, new LogoutDialogListener(this));
    }
}
