/*
 * Logout prompt with no authentication check. Confirming opens AccountBindView with this object as
 * its callback. Cancelling the prompt, cancelling the bind and finishing the bind each call
 * CoreApi.logoutWithAuth, so on confirm the logout waits until the bind dialog reports back.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.BindResultListener;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

class LogoutOnlyCallback implements ConfirmListener, BindResultListener {
    @Override
    public final void onConfirm() {
        AccountBindView accountBindView = new AccountBindView(GameSDK.defaultSDK().getActivityContext());
        accountBindView.setCallback(this);
        accountBindView.showDialog(false);
    }

    @Override
    public final void onCancel() {
        CoreApi.logoutWithAuth();
    }

    @Override
    public void onBindCancelled() {
        CoreApi.logoutWithAuth();
    }

    @Override
    public void onBindFinished() {
        CoreApi.logoutWithAuth();
    }
}
