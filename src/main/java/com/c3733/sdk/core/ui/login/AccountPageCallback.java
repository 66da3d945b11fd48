package com.c3733.sdk.core.ui.login;

import com.c3733.sdk.core.util.DrawableUtil;

/**
 * What the sub-account pages report to the page that hosts them (TabbedView, and AccountListView
 * passing it on).
 */
public interface AccountPageCallback {

    /** Shows the page at the given index (the sub-account list is 0). */
    void onAgree(int page);

    /** The picked sub-account passed its status check: enter the game with it. */
    void onStatusChecked(DrawableUtil account);

    /** Enters the game with the main account. */
    void onDisagree();

    /** The session ended: log in again. */
    void onLoginRequired();

    void loadAccounts();

    /** False once the login dialog is gone, so late answers are dropped. */
    boolean canClose();

    /** Cancels the login. */
    void onResume();

    /** Closes the login dialog. */
    void onPause();
}
