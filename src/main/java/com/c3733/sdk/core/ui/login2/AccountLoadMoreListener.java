/*
 * Every request for more rows calls AccountListView.loadAccounts again, and this listener keeps no
 * page number of its own.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class AccountLoadMoreListener implements OnLoadMoreListener {

    private AccountListView owner;

    AccountLoadMoreListener(AccountListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadAccounts();
    }
}
