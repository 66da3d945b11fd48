/*
 * Handles a logout confirm prompt and the result of an account-bind dialog. Confirming opens
 * AccountBindView with this object as its callback, so the bind outcome comes back here. Every
 * other path acts only when authenticated is true, and then calls either CoreApi.logoutWithAuth or
 * CoreApi.showCancelDialog.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.BindResultListener;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

class AuthLogoutCallback implements ConfirmListener, BindResultListener {
    private boolean useAuthLogout;
    final boolean authenticated;

    AuthLogoutCallback(boolean authenticated, boolean useAuthLogout) {
        this.authenticated = authenticated;
        this.useAuthLogout = useAuthLogout;
    }

    @Override
    public final void onConfirm() {
        AccountBindView accountBindView = new AccountBindView(GameSDK.defaultSDK().getActivityContext());
        // Registering this object is what routes onBindCancelled and onBindFinished back to this
        // class.
        accountBindView.setCallback(this);
        accountBindView.showDialog(false);
    }

    @Override
    public final void onCancel() {
        if (authenticated) {
            // useAuthLogout matters only on cancel. A finished bind logs out with auth, and a
            // cancelled bind shows the cancel dialog, whatever the flag is.
            if (useAuthLogout) {
                CoreApi.logoutWithAuth();
            } else {
                CoreApi.showCancelDialog();
            }
        }
    }

    @Override
    public void onBindCancelled() {
        if (authenticated) {
            CoreApi.showCancelDialog();
        }
    }

    @Override
    public void onBindFinished() {
        if (authenticated) {
            CoreApi.logoutWithAuth();
        }
    }
}
