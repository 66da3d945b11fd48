/*
 * Receives the init request result for CoreApi. Either result clears initializing, so doInit can
 * run again. Failure marks init finished without replaying login and tells the host. Success tells
 * the host only once per instance, then starts the tracking request whose callback completes init.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.utils.SDKUtil;

final class InitCallback extends ResultCallback {
    private CoreApi core;
    InitCallback(CoreApi core){
        this.core = core;
    }
    @Override
    public final void onFailure(int statusCode, String message) {
        core.initializing = false;
        core.initFailure();
        SDKUtil.initFailure(message);
    }
    @Override
    public final void onSuccess(ApiResponse response) {
        core.initializing = false;
        core.initSucceeded = true;
        if(core.hasInitialized) return;
        core.hasInitialized = true;
        SDKUtil.initSuccess();
        SdkApiClient.initTracking(new InitCompleteCallback(this));
    }
}
