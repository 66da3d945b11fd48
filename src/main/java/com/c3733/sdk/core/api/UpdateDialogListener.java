/*
 * Handles the buttons of the update dialog that UpdateCheckCallback shows for update_rule 1 or 2.
 * Confirm opens the game page, or a default page when there is no game id, then posts
 * DelayedConfirmTask one second later. Cancel exits the app for rule 1. For rule 2, init continues
 * through SdkApiClient.processUpdateResponse, and failures are reported to the owner's delegate
 * or, without one, to CoreApi and SDKUtil.
 */
package com.c3733.sdk.core.api;

import android.os.Handler;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;
import com.c3733.sdk.utils.SDKUtil;

final class UpdateDialogListener implements ConfirmListener {
    private UpdateCheckCallback owner;
    private String gameId;
    private int updateRule;
    private ApiResponse response;

    UpdateDialogListener(UpdateCheckCallback owner, String gameId, int updateRule, ApiResponse response) {
        this.owner = owner;
        this.gameId = gameId;
        this.updateRule = updateRule;
        this.response = response;
    }

    @Override
    public final void onConfirm() {
        if (SdkUtils.isNullOrEmpty(gameId)) {
            UserInfo.openDefaultPage();
        } else {
            UserInfo.openGamePage(GameSDK.defaultSDK().getContext(), gameId, 0);
        }

        // new Handler() binds to the calling thread's Looper, so onConfirm must be called on a
        // thread that has one.
        new Handler().postDelayed(new DelayedConfirmTask(this), 1000L);
    }

    @Override
    public final void onCancel() {
        if (updateRule == 1) {
            UserInfo.exitApp();
        } else {
            try {
                SdkApiClient.processUpdateResponse(response, this.owner.delegate);
            } catch (Exception ex) {
                Logger.error(ex);
                if (this.owner.delegate != null) {
                    this.owner.delegate.onFailure(-1, Strings.initFailedText);
                } else {
                    CoreApi coreApi = CoreApi.getCoreApi();
                    if (coreApi != null){
                        coreApi.initFailure();
                    }
                    SDKUtil.initFailure(Strings.initFailedText);
                }
            }
        }
    }
}
