/*
 * Notified after an account row has been removed from the given popup.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.widget.PopupWindow;

import com.c3733.sdk.core.util.UserInfo;

public interface PopupItemRemovedListener {

    void onItemRemoved(PopupWindow popup, UserInfo account);
}
