/*
 * Dismisses the owning AdPopupView's dialog on click; owner.dialog is set by showIfNeeded, which
 * must run first.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private AdPopupView owner;

    DismissClickListener(AdPopupView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }

}
