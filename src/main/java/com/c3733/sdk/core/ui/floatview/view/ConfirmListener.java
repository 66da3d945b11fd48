/*
 * Callback pair for the two buttons of ConfirmDialogView.
 */
package com.c3733.sdk.core.ui.floatview.view;

public interface ConfirmListener {
    void onConfirm();
    void onCancel();
}
