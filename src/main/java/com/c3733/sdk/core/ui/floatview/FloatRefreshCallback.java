/*
 * Handles the user-info refresh from FloatMenuView.refreshData(): on success it re-runs the main
 * page's refreshOnShow(), if that page exists.
 */
package com.c3733.sdk.core.ui.floatview;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.view.ApiResponse;

final class FloatRefreshCallback extends ResultCallback {
    private FloatMenuView owner;

    FloatRefreshCallback(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(ApiResponse resp) {
        if (owner.mainView != null) {
            owner.mainView.refreshOnShow();
        }
    }
}
