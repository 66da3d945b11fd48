package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.ui.floatview.bindphone.AccountInputDialog;

/**
 * Rows of MenuListView: the nickname row (the second item, after the username) opens the
 * nickname dialog, built once and kept as the page's presenter.
 */
final class NicknameItemListener implements AdapterView.OnItemClickListener {
    private MenuListView owner;

    NicknameItemListener(MenuListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        if (index == 1) {
            if (owner.presenter == null) {
                owner.presenter = new AccountInputDialog(owner.getContext());
            }
            owner.presenter.show();
        }
    }
}
