/*
 * Set as the comment dialog's dismiss listener, it reaches the keyboard through the dialog's own
 * context and input field.
 */
package com.c3733.sdk.core.ui.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the comment dialog closes.
 */
final class ReplyDialogListener implements DialogInterface.OnDismissListener {

    private CommentDialog owner;

    ReplyDialogListener(CommentDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input's window token names the window whose keyboard is closed; flag 0 hides it
        // however it was opened.
        imm.hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);
    }
}
