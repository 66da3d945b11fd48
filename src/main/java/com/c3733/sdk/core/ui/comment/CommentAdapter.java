/*
 * Feeds a ListView with comment rows, or with a single empty-state row when the comment list is
 * null or empty. getCount chooses the mode and stores it in a flag that getView reads, so getCount
 * must run before getView, as ListView does. loadReplies requests one page of replies for a
 * comment and passes the result to ReplyLoadCallback. That callback updates the comment and
 * refreshes this adapter.
 */
package com.c3733.sdk.core.ui.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.comment.list.CommentItemView;
import com.c3733.sdk.core.ui.comment.model.Comment;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class CommentAdapter extends BaseAdapter {

    private Context context;
    private List comments;
    ListView listView;
    private boolean emptyMode;

    public CommentAdapter(Context context, ListView listView, List comments) {
        this.context = context;
        this.listView = listView;
        this.comments = comments;
    }

    static void loadReplies(CommentAdapter adapter, CommentItemView itemView, Comment comment) {
        int pageSize = 10;
        int page = 1;
        itemView.setLoading(true);
        // the first request only fetches a short preview of three replies
        if (comment.page == 1) {
            pageSize = 3;
        } else if (comment.page != 2) {
            page = comment.page - 1;
        }
        SdkApiClient.getCommentReplies(comment.id, SdkConfig.getInstance().gameId, "103", "11", page, pageSize,
                new ReplyLoadCallback(adapter, itemView, comment));
    }

    @Override
    public final int getCount() {
        // Returns 1 for an empty list so there is one row to hold the empty-state view, and
        // records the mode for getView as a side effect.
        int size = 1;
        if (comments != null && !comments.isEmpty()) {
            emptyMode = false;
            size = comments.size();
        } else {
            emptyMode = true;
        }
        return size;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View reuseView, ViewGroup parent) {
        View view;
        if (emptyMode) {
            EmptyDataView emptyView = new EmptyDataView(context);
            emptyView.setMessage(Strings.emptyCommentTip);
            view = emptyView;
        } else {
            // Only CommentItemView instances are reused; a recycled empty-state view is replaced
            // with a new item view.
            if (reuseView != null && reuseView instanceof CommentItemView) {
                view = reuseView;
            } else {
                view = new CommentItemView(context);
            }

            Comment comment = (Comment) comments.get(position);
            CommentItemView commentView = (CommentItemView) view;
            commentView.bind(comment);
            // A new listener is made on each bind so it carries the current comment, position and
            // view rather than those of an earlier row.
            commentView.setClickListener(new CommentItemListener(this, comment, position, commentView));
        }
        return view;
    }
}
