package com.c3733.sdk.core.ui.editdialog;

import com.c3733.sdk.core.api.RequestParams;

/**
 * CountryCodePopup: a country was picked (its code is params.code).
 */
public interface CountryCodeListener {
    void onCountrySelected(RequestParams params);
}
