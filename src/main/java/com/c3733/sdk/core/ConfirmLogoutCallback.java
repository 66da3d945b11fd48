/*
 * Confirm-only form of the logout prompt. Confirming calls CoreApi.logoutWithAuth or
 * CoreApi.showCancelDialog, chosen by useAuthLogout, but only when authenticated is true.
 * Cancelling does nothing.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

final class ConfirmLogoutCallback implements ConfirmListener {

    private boolean authenticated;
    private boolean useAuthLogout;

    ConfirmLogoutCallback(boolean authenticated, boolean useAuthLogout) {
        this.authenticated = authenticated;
        this.useAuthLogout = useAuthLogout;
    }

    @Override
    public final void onConfirm() {
        if (authenticated) {
            if (useAuthLogout) {
                CoreApi.logoutWithAuth();
            } else {
                CoreApi.showCancelDialog();
            }
        }
    }

    @Override
    public final void onCancel() {
        //nothing
    }
}
