package com.c3733.sdk.core.bean;

import com.c3733.sdk.core.view.ApiResponse;

/**
 * The play-time report answer: a message to show in the force dialog (none when empty) and
 * whether that dialog has a single button.
 */
public class ForceDialogInfo {
    private String message;
    private boolean cancelable;

    public ForceDialogInfo(ApiResponse response) {
        message = response.getString("message");
        cancelable = response.getBoolean("cancelable", false);
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
