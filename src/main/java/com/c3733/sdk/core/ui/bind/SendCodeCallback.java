/*
 * Handles the reply to a send-code request. Both failure paths, a failed call and a server
 * refusal, hide the loading dialog, restore the send button and stop the countdown that
 * PhoneBindView started before sending. On success the countdown keeps going.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class SendCodeCallback extends ResultCallback
{
    private PhoneBindView owner;

    SendCodeCallback(PhoneBindView view) {
        owner = view;
    }

    @Override
    public final void onFailure(int errCode, String errMsg)
    {
        LoadingDialog.dismiss();
        owner.sendCodeButton.setEnabled(true);
        owner.sendCodeButton.setText(Strings.sendCodeText);
        CountdownManager.getInstance().stop();

        SdkUtils.showToast(errMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        LoadingDialog.dismiss();
        if (!response.isSuccess()) {
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setText(Strings.sendCodeText);
            CountdownManager.getInstance().stop();
        }

        // The server message is shown for every delivered reply, whether it accepts or refuses.
        SdkUtils.showToast(response.getMessage());
    }
}
