/*
 * Carries the phone and code captured at submit into the change-phone confirmation. Confirming
 * shows the loading dialog and sends unbindPhone with them and the area code as shown at confirm
 * time. Cancelling does nothing.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.util.LoadingDialog;

final class BindSubmitCallback implements ConfirmListener {
    private String code;
    private BindPhoneView view;
    private String phone;

    BindSubmitCallback(BindPhoneView owner, String phone, String code) {
        view = owner;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onConfirm() {
        LoadingDialog.show();
        SdkApiClient.unbindPhone(phone, code, view.areaCodeView.getText().toString().substring(1),
                new UnbindPhoneCallback(view));
    }

    @Override
    public void onCancel() {
    }
}
