package com.c3733.sdk.core.ui.editdialog;

/**
 * Confirmed removal of a saved account: the row's popup drops it.
 */
final class ItemRemoveCallback implements OptionCallback {
    private final PopupItemView view;

    ItemRemoveCallback(PopupItemView view) {
        this.view = view;
    }

    @Override
    public void onConfirm() {
        view.owner.removeItem(view.item);
    }
}
