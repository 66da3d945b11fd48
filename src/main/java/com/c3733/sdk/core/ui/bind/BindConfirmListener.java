/*
 * Confirm-dialog handler that, once the user accepts, sends the unbind request for the phone and
 * code captured when PhoneBindView built the dialog; cancelling does nothing.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;
import com.c3733.sdk.core.util.LoadingDialog;

final class BindConfirmListener implements ConfirmListener
{
    private PhoneBindView owner;
    private String phone;
    private String code;

    BindConfirmListener(PhoneBindView view,
                        String phone, String code) {
        owner = view;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onConfirm()
    {
        LoadingDialog.show();
        // The area code view holds text like "+86", and substring(1) drops the plus so that "86"
        // is sent.
        SdkApiClient.unbindPhone(phone, code,
                owner.areaCodeView.getText().toString().substring(1),
                new UnbindRequestCallback(owner));
    }

    @Override
    public final void onCancel() {
    }
}
