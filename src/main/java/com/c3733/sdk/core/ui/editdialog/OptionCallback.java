package com.c3733.sdk.core.ui.editdialog;

/**
 * OptionDialog: the confirm button was pressed.
 */
public interface OptionCallback {
    void onConfirm();
}
