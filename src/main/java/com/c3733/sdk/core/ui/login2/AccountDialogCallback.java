/*
 * Connects the retry/cancel confirm dialog to an AccountListView. Confirm reloads the account
 * list, and cancel calls the owner's listener onResume, then onPause.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

final class AccountDialogCallback implements ConfirmListener
{
    private AccountListView owner;

    AccountDialogCallback(AccountListView listView)
    {
        owner = listView;
    }

    @Override
    public final void onConfirm()
    {
        owner.loadAccounts();
    }

    @Override
    public final void onCancel()
    {
        owner.listener.onResume();
        owner.listener.onPause();
    }
}
