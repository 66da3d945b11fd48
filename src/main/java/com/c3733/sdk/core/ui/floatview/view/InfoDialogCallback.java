/*
 * Confirm handler for the logout dialog: confirming calls the host menu's logout(), and cancelling
 * does nothing.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

final class InfoDialogCallback implements ConfirmListener {
    private FloatInfoView infoView;

    InfoDialogCallback(FloatInfoView view) {
        this.infoView = view;
    }

    @Override
    public void onConfirm() {
        infoView.host.logout();
    }

    @Override
    public void onCancel() {
    }
}
