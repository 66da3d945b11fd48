/*
 * Continues init after the user confirms the tip dialog, by running the agreement check and then
 * init.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.widget.InitTipCallback;

final class InitConfirmListener implements InitTipCallback {
    private CoreApi core;
    InitConfirmListener(CoreApi core){
        this.core = core;
    }
    @Override
    public final void onConfirm() {
        core.showAgreementOrInit();
    }
}
