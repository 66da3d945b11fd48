package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.ui.editdialog.EditListener;

/**
 * A sub-account was renamed from its row: the account list reloads.
 */
final class PaymentItemEditListener implements EditListener {
    private final PaymentItemView view;

    PaymentItemEditListener(PaymentItemView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        if (view.listener != null) {
            view.listener.loadAccounts();
        }
    }
}
