/*
 * Forwards EditDialog completion to AccountListView.loadAccounts, the same call the load-more
 * listener makes, so the list is refetched with the new account.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.ui.editdialog.EditListener;

/**
 * A sub-account was created: reload the list.
 */
final class AddAccountCallback implements EditListener {

    private AccountListView owner;

    AddAccountCallback(AccountListView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.loadAccounts();
    }
}
