/*
 * Confirm listener for a dialog opened from a ListFloatView. Confirming calls the owner's
 * refreshList; cancelling does nothing.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

final class DialogCallback implements ConfirmListener {

    private ListFloatView owner;

    DialogCallback(ListFloatView owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        owner.refreshList();
    }

    @Override
    public final void onCancel() {
    }

}
