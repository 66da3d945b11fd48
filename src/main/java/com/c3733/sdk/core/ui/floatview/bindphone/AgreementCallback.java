package com.c3733.sdk.core.ui.floatview.bindphone;

/**
 * Told when the user accepts the agreement in PermissionGuideView.
 */
public interface AgreementCallback {
    void onAccept();
}
