/*
 * Listener for the -9 dialog. Confirming opens the account binding view from the current activity
 * context, and cancelling does nothing.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

final class PopDialogListener implements ConfirmListener {
    private PopDialogTask popTask;

    PopDialogListener(PopDialogTask task) {
        popTask = task;
    }

    @Override
    public final void onConfirm() {
        // A new view is built on each confirmation.
        AccountBindView dialogHelper = new AccountBindView(GameSDK.defaultSDK().getActivityContext());
        dialogHelper.showDialog(false);
    }

    @Override
    public final void onCancel() {

    }
}
