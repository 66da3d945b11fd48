/*
 * Receives the account a user picked from the popup's list.
 */
package com.c3733.sdk.core.ui.editdialog;

import com.c3733.sdk.core.util.UserInfo;

public interface PopupItemSelectedListener {

    void onItemSelected(UserInfo accountInfo);
}
