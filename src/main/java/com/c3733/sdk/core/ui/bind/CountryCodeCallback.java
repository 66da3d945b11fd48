/*
 * Receives a country picked in the area-code popup. It shows the country as "+code" in
 * PhoneBindView and stores it in SdkConfig, where initData reads it when the next PhoneBindView is
 * built.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.RequestParams;
import com.c3733.sdk.core.ui.editdialog.CountryCodeListener;

final class CountryCodeCallback implements CountryCodeListener
{
    private PhoneBindView owner;

    CountryCodeCallback(PhoneBindView view) {
        owner = view;
    }

    @Override
    public final void onCountrySelected(RequestParams params)
    {
        owner.areaCodeView.setText("+" + params.code);
        SdkConfig.setCountryCode(params.code);
    }
}
