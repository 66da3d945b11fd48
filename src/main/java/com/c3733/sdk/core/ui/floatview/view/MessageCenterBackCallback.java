/*
 * When the message centre reports its action, refetches the unread count so the message row's
 * count updates.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.ui.rebate.ActionCallback;

final class MessageCenterBackCallback implements ActionCallback {
    private FloatMenuView menuView;

    MessageCenterBackCallback(FloatMenuView menu) {
        this.menuView = menu;
    }

    @Override
    public void onAction() {
        menuView.loadUserInfo();
    }
}
