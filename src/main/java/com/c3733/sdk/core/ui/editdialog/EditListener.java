package com.c3733.sdk.core.ui.editdialog;

/**
 * EditDialog: the sub-account was created or renamed.
 */
public interface EditListener {
    void onComplete();
}
