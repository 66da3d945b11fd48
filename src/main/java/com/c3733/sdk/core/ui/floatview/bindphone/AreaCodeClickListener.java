/*
 * Click handler that hands every tap to BindPhoneView.showCountryPicker and holds nothing but that
 * view.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.view.View;

final class AreaCodeClickListener implements View.OnClickListener {

    private BindPhoneView owner;

    AreaCodeClickListener(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showCountryPicker();
    }
}
