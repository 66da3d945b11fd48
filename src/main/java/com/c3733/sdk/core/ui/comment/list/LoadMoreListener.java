package com.c3733.sdk.core.ui.comment.list;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

/**
 * Asks for the comment page stored in page; it only moves on after a full page.
 */
final class LoadMoreListener implements OnLoadMoreListener {

    private CommentPanel owner;

    LoadMoreListener(CommentPanel panel) {
        owner = panel;
    }

    @Override
    public final void onLoadMore() {
        owner.loadComments(false);
    }
}
