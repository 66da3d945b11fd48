/*
 * Handles the unread-count response. After the base ResultCallback handling, it stores
 * feedbackCount plus noticeCount on the menu and rebuilds the rows; for example, 2 feedback and 1
 * notice show 3.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.view.ApiResponse;

final class UnreadCountCallback extends ResultCallback {
    private FloatMenuView floatMenu;

    UnreadCountCallback(FloatMenuView menu) {
        this.floatMenu = menu;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        MessageUnreadCount counts = new MessageUnreadCount(response.getData());
        floatMenu.unreadCount = counts.feedbackCount + counts.noticeCount;
        floatMenu.rebuildMenu();
    }
}
