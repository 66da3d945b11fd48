/*
 * Handles the response to init's update check. A failed request retries init once, counted in
 * SdkApiClient.state, before reporting the failure. A successful response stores the push
 * packages, then either continues with SdkApiClient.processUpdateResponse or, for update_rule 1 or
 * 2, shows an update dialog that UpdateDialogListener answers. Code -100 shows a dialog that
 * ForceUpdateDialogListener answers. Each final failure goes to the delegate, or without one to
 * CoreApi.initFailure and SDKUtil.initFailure.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;
import com.c3733.sdk.utils.SDKUtil;

import org.json.JSONArray;

final class UpdateCheckCallback extends ResultCallback {
    /**
     * Package-visible so both dialog listeners can continue init or report failure through the
     * same callback; it may be null.
     */
    final ResultCallback delegate;

    UpdateCheckCallback(ResultCallback cb) {
        this.delegate = cb;
    }

    @Override
    public final void onFailure(int code, String msg) {
        // 失败时重试初始化
        ++SdkApiClient.state;
        // From 0, the first failure makes it 1 and retries init; the second makes it 2 and reports
        // the failure. A reported outcome resets it, so each new init gets its retry.
        if (SdkApiClient.state < 2) {
            AppConfig.getInstance().init();
            SdkApiClient.initSdk(delegate);
        } else {
            SdkApiClient.state = 0;
            if (delegate != null) {
                this.delegate.onFailure(code, msg);
            } else {
                CoreApi coreApi = CoreApi.getCoreApi();
                if (coreApi != null){
                    coreApi.initFailure();
                }
                SDKUtil.initFailure(msg);
            }
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Any response, even an unsuccessful one, resets the retry counter.
        SdkApiClient.state = 0;
        try {
            if (response.isSuccess()) {
                int updateRule = response.getInt("update_rule");
                // The push list is saved whenever it is present, before the update rule is
                // checked.
                JSONArray pushPackages = response.getJSONArray("android_push_url");
                if (pushPackages != null){
                    PrefStore.getInstance().setPushPackages(pushPackages.toString());
                }
                // Rule 1 gives the dialog an exit button and rule 2 a later button; any other
                // rule, such as 0 or 3, goes straight on to processing.
                if (updateRule != 1 && updateRule != 2) {
                    SdkApiClient.processUpdateResponse(response, this.delegate);
                } else {
                    String gameId = response.getString("game_id");
                    ConfirmDialogView dialogView = new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext());
                    ConfirmListener listener  = new UpdateDialogListener(this, gameId, updateRule, response);
                    dialogView.showFull(Strings.dialogTitle, Strings.updateMessage, Strings.updateConfirm, updateRule == 1 ? Strings.exitText : Strings.laterText,false, listener);
                }
            } else {
                // Code -100 shows a dialog with the server's message. force defaults to true, so
                // for a response without it, cancel exits the app.
                if (response.getCode() == -100) {
                    boolean force = response.getBoolean("force", true);
                    String gameId = response.getString("game_id");
                    ConfirmDialogView dialogView = new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext());
                    ConfirmListener listener  = new ForceUpdateDialogListener(this, gameId, force, response);
                    dialogView.showFull(Strings.dialogTitle, response.getMessage(), Strings.confirmText, Strings.cancelText, false, listener);

                } else {
                    if (this.delegate != null) {
                        this.delegate.onFailure(response.getCode(), response.getMessage());
                    } else {
                        CoreApi coreApi = CoreApi.getCoreApi();
                        if (coreApi != null){
                            coreApi.initFailure();
                        }
                        SDKUtil.initFailure(response.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            // Errors from reading fields, showing a dialog or processUpdateResponse all end as a
            // failure with the init-failed text.
            Logger.error(ex);
            if (this.delegate != null) {
                this.delegate.onFailure(-1, Strings.initFailedText);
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
