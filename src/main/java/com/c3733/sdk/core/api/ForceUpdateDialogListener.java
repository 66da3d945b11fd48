/*
 * Handles the buttons of the dialog UpdateCheckCallback shows when the server answers with code
 * -100. Confirm opens the game page, or a default page when there is no game id, and then exits
 * the app. Cancel also exits when force is set. Otherwise init continues through
 * SdkApiClient.processUpdateResponse with the owner's delegate, and if that throws, the failure
 * goes to the delegate or, without one, to CoreApi and SDKUtil.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;
import com.c3733.sdk.utils.SDKUtil;

final class ForceUpdateDialogListener implements ConfirmListener {
    private UpdateCheckCallback owner;
    private String gameId;
    /**
     * Taken from the response's force field, which UpdateCheckCallback reads with a default of
     * true.
     */
    private boolean forceExit;
    private ApiResponse response;

    ForceUpdateDialogListener(UpdateCheckCallback owner, String gameId, boolean force, ApiResponse response) {
        this.owner = owner;
        this.gameId = gameId;
        this.forceExit = force;
        this.response = response;
    }

    @Override
    public final void onConfirm() {
        if (SdkUtils.isNullOrEmpty(gameId)) {
            UserInfo.openDefaultPage();
        } else {
            UserInfo.openGamePage(GameSDK.defaultSDK().getContext(), gameId, 0);
        }

        UserInfo.exitApp();
    }

    @Override
    public final void onCancel() {
        if (forceExit) {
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
