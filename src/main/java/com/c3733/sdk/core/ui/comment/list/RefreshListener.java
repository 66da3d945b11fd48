package com.c3733.sdk.core.ui.comment.list;

import com.c3733.sdk.core.widget.OnRefreshListener;

/**
 * Pull-to-refresh of the comment list: page 1 again, which replaces the list.
 */
final class RefreshListener implements OnRefreshListener {

    private CommentPanel owner;

    RefreshListener(CommentPanel panel) {
        owner = panel;
    }

    @Override
    public final void onRefresh() {
        owner.page = 1;
        owner.loadComments(false);
    }
}
