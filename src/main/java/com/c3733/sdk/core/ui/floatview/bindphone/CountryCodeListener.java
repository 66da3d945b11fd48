/*
 * Applies a picked country: shows its code with a leading '+' in the area label, which the
 * requests strip again, and saves the code to SdkConfig.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.RequestParams;

final class CountryCodeListener implements com.c3733.sdk.core.ui.editdialog.CountryCodeListener {

    private BindPhoneView view;

    CountryCodeListener(BindPhoneView owner) {
        view = owner;
    }

    @Override
    public void onCountrySelected(RequestParams params) {
        view.areaCodeView.setText("+" + params.code);
        SdkConfig.setCountryCode(params.code);
    }
}
