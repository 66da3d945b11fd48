/*
 * When the user accepts the agreement, records the acceptance in SdkConfig and starts init on the
 * CoreApi it was built with.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.ui.floatview.bindphone.AgreementCallback;

final class AgreementAcceptListener implements AgreementCallback {
    private CoreApi core;
    AgreementAcceptListener(CoreApi core){
        this.core = core;
    }
    @Override
    public final void onAccept() {
        SdkConfig.setAgreeAgreement(true);
        core.doInit();
    }
}
