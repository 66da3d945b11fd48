package com.c3733.sdk.core.ui.comment;

import android.view.View;

import com.c3733.sdk.core.ui.comment.list.CommentItemView;
import com.c3733.sdk.core.ui.comment.model.Comment;

/**
 * Clicks of one comment row: reply to the comment or to one of its replies, load more replies,
 * like the comment.
 */
final class CommentItemListener implements View.OnClickListener {

    private CommentAdapter adapter;
    private Comment comment;
    private CommentItemView itemView;

    CommentItemListener(CommentAdapter adapter, Comment comment, int position, CommentItemView itemView) {
        this.adapter = adapter;
        this.comment = comment;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        if (v == itemView.moreButton) {
            CommentAdapter.loadReplies(adapter, itemView, comment);
        } else if (v == itemView.likeIcon) {
            itemView.like(comment);
        } else if (v.getTag() instanceof Comment) {
            // a reply row: the answer goes to that reply's writer, under this comment
            new CommentDialog(v.getContext(), comment, (Comment) v.getTag()).show();
        } else {
            new CommentDialog(v.getContext(), comment, null).show();
        }
    }
}
