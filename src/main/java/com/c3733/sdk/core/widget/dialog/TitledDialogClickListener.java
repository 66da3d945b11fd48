package com.c3733.sdk.core.widget.dialog;

import android.view.View;

/**
 * Buttons of a TitledDialog: confirm dismisses once canConfirm() allows it, cancel goes to
 * onCancelClicked().
 */
final class TitledDialogClickListener implements View.OnClickListener {
    private final TitledDialog dialog;

    TitledDialogClickListener(TitledDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.confirmButton) {
            if (dialog.canConfirm()) {
                dialog.dismissDialog();
            }
        } else {
            dialog.onCancelClicked();
        }
    }
}
