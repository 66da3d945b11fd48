/*
 * Finishes the user-info fetch that FloatMenuView.show() starts when no user info is loaded. Both
 * outcomes hide the loading dialog, and a failed request or an unsuccessful response shows its
 * message and closes the panel.
 */
package com.c3733.sdk.core.ui.floatview;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class FloatShowCallback extends ResultCallback {
    private FloatMenuView owner;

    FloatShowCallback(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingDialog.hide();
        SdkUtils.showToast(message);
        owner.collapse();
    }

    @Override
    public final void onSuccess(ApiResponse resp) {
        LoadingDialog.hide();
        if (resp.isSuccess()) {
            // With no page showing yet, the main page is opened; otherwise an existing main page
            // is refreshed.
            if (owner.viewManager.getCurrent() == null) {
                owner.showMainView();
            } else if (owner.mainView != null) {
                owner.mainView.refreshOnShow();
            }
        } else {
            SdkUtils.showToast(resp.getMessage());
            owner.collapse();
        }
    }
}
