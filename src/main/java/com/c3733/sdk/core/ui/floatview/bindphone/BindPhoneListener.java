package com.c3733.sdk.core.ui.floatview.bindphone;

/**
 * Result of the bind-phone popup: onProceed after a successful bind, onDismiss when the user
 * cancels (the listener then closes the dialog itself).
 */
public interface BindPhoneListener {
    void onProceed();

    void onDismiss(BindPhoneView dialog);
}
