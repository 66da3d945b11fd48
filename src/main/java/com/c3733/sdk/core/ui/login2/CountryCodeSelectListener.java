package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.RequestParams;
import com.c3733.sdk.core.ui.editdialog.CountryCodeListener;

final class CountryCodeSelectListener implements CountryCodeListener {
    private PhoneLoginView owner;

    CountryCodeSelectListener(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountrySelected(RequestParams params) {
        // The "+" prefix is kept because the send and login paths strip one character. Persisting
        // the code lets initData restore it later.
        owner.countryCodeView.setText("+" + params.code);
        SdkConfig.setCountryCode(params.code);
    }
}
