/*
 * Receives the region chosen in the country-code popup, shows it as "+code" on the login view's
 * label and stores it in SdkConfig, where fillData reads it back.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.RequestParams;

/**
 *  CountryCodePopup的点击事件处理
 **/
final class CountryCodeListener implements com.c3733.sdk.core.ui.editdialog.CountryCodeListener {

    private LoginView loginView;

    CountryCodeListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onCountrySelected(RequestParams params) {
        // The "+" prefix matters because LoginView.onClick strips the first character with
        // substring(1) before sending the code to the server.
        loginView.countryCodeView.setText("+" + params.code);
        // 将地区号信息加入到全局参数中
        SdkConfig.setCountryCode(params.code);
    }
}
