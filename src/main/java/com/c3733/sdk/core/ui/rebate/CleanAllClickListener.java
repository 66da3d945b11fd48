/*
 * Click handler for the clear-all button: it sends the mark-read request and hands the reply to
 * CleanAllCallback, which reaches the screen back through owner.
 */
package com.c3733.sdk.core.ui.rebate;

import android.view.View;

import com.c3733.sdk.core.api.SdkApiClient;

final class CleanAllClickListener implements View.OnClickListener {
    final MessageCenterView owner;

    CleanAllClickListener(MessageCenterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SdkApiClient.setCommentRead(new CleanAllCallback(this));
    }
}
