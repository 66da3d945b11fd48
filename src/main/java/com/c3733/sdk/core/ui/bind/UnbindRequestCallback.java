/*
 * Handles the reply to an unbind request. The loading dialog is hidden either way. A
 * server-confirmed unbind stops the countdown, clears the stored number, broadcasts an account
 * refresh and returns the float menu to its previous view.
 */
package com.c3733.sdk.core.ui.bind;

import android.content.Intent;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.utils.LightBroadcastManager;

final class UnbindRequestCallback extends ResultCallback
{
    private PhoneBindView owner;

    UnbindRequestCallback(PhoneBindView view) {
        owner = view;
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
        LoadingDialog.dismiss();
        SdkUtils.showToast(errMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            CountdownManager.getInstance().stop();
            // Setting mobile to null makes BindStatusView show the unbound state the next time it
            // is built.
            UserInfo.getInstance().mobile = null;
            SdkUtils.showToast(Strings.unbindSuccessText);
            // Uses the same action string as BindRequestCallback, so a receiver registered for it
            // hears about both binds and unbinds.
            LightBroadcastManager.getInstance().sendBroadcast(
                    new Intent("action.3733sdk,account.refresh"));

            owner.parentView.restoreView();
        }

        else {
            SdkUtils.showToast(response.getMessage());
        }
    }
}
