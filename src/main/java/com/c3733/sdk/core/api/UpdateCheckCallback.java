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

/**
 * Handles the init and update-check response. It retries init once after a failure and shows an
 * update dialog when the response asks for one. Otherwise it reports failure to the delegate, or
 * to CoreApi and SDKUtil when there is none.
 */
final class UpdateCheckCallback extends ResultCallback {
    final ResultCallback delegate;

    UpdateCheckCallback(ResultCallback cb) {
        this.delegate = cb;
    }

    @Override
    public final void onFailure(int paramInt, String paramString) {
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
                this.delegate.onFailure(paramInt, paramString);
            } else {
                CoreApi coreApi = CoreApi.getCoreApi();
                if (coreApi != null){
                    coreApi.initFailure();
                }
                SDKUtil.initFailure(paramString);
            }
        }
    }

    @Override
    public final void onSuccess(ApiResponse call) {
        SdkApiClient.state = 0;
        try {
            if (call.isSuccess()) {
                // Rules 1 and 2 show a dialog before continuing, and any other value continues at
                // once. Rule 1 gives the second button the exit text, rule 2 the later text.
                int updateRule = call.getInt("update_rule");
                JSONArray jsonArray = call.getJSONArray("android_push_url");
                if (jsonArray != null){
                    // The push package list is stored whatever the update rule is.
                    PrefStore.getInstance().setPushPackages(jsonArray.toString());
                }
                if (updateRule != 1 && updateRule != 2) {
                    SdkApiClient.processUpdateResponse(call, this.delegate);
                } else {
                    String gameId = call.getString("game_id");
                    ConfirmDialogView cdv = new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext());
                    ConfirmListener mlistener  = new UpdateDialogListener(this, gameId, updateRule, call);
                    cdv.showFull(Strings.dialogTitle, Strings.updateMessage, Strings.updateConfirm, updateRule == 1 ? Strings.exitText : Strings.laterText,false, mlistener);
                }
            } else {
                // Code -100 shows a dialog with the server's message. "force" defaults to true
                // when it is absent.
                if (call.getCode() == -100) {
                    boolean force = call.getBoolean("force", true);
                    String gameId = call.getString("game_id");
                    ConfirmDialogView cdv = new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext());
                    ConfirmListener mlistener  = new ForceUpdateDialogListener(this, gameId, force, call);
                    cdv.showFull(Strings.dialogTitle, call.getMessage(), Strings.confirmText, Strings.cancelText, false, mlistener);

                } else {
                    if (this.delegate != null) {
                        this.delegate.onFailure(call.getCode(), call.getMessage());
                    } else {
                        CoreApi coreApi = CoreApi.getCoreApi();
                        if (coreApi != null){
                            coreApi.initFailure();
                        }
                        SDKUtil.initFailure(call.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception while reading the response ends init with the generic failure text.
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
