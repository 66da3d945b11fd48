package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.ui.editdialog.EditListener;

/**
 * A sub-account was renamed from its card: the list reloads.
 */
final class CardItemEditListener implements EditListener {
    private final CardItemView view;

    CardItemEditListener(CardItemView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        if (view.listener != null) {
            view.listener.onRefresh();
        }
    }
}
