/*
 * Handles the reply to the clear-all request: on an API success it marks every loaded notice read
 * and hides the red dot on the notice tab.
 */
package com.c3733.sdk.core.ui.rebate;

import android.view.View;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.view.ApiResponse;

final class CleanAllCallback extends ResultCallback {

    private CleanAllClickListener owner;

    CleanAllCallback(CleanAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String msg) {
        super.onSuccess(msg);
        if (!new ApiResponse(msg).isSuccess()) {
            return;
        }
        owner.owner.noticePage.markAllRead();
        // The dot's id is the first tab title's hash code plus one, the id MessageCenterView gave
        // that dot when it built the tab bar.
        View redPoint = owner.owner.findViewById(owner.owner.tabTitles[0].hashCode() + 1);
        redPoint.setVisibility(View.INVISIBLE);
    }

}
