/*
 * Receives one page of replies requested by CommentAdapter.loadReplies. It adds them to the
 * comment's two reply lists, advances comment.page and refreshes the adapter. The item view's
 * loading state is cleared on both failure and success. loadReplies reads the same comment.page to
 * choose the next request.
 */
package com.c3733.sdk.core.ui.comment;

import android.text.TextUtils;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.ui.comment.list.CommentItemView;
import com.c3733.sdk.core.ui.comment.model.Comment;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class ReplyLoadCallback extends ResultCallback {

    private Comment comment;
    private CommentAdapter adapter;
    private CommentItemView itemView;

    ReplyLoadCallback(CommentAdapter adapter, CommentItemView itemView, Comment comment) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.comment = comment;
    }

    @Override
    public final void onFailure(int code, String msg) {
        SdkUtils.showToast(msg);
        itemView.setLoading(false);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        itemView.setLoading(false);
        if (response.isSuccess()) {
            try {
                List<Comment> list = new ArrayList<>();
                // Page 1 is the three-reply preview and page 2 is the first full page. Both clear
                // the existing lists, so the full page replaces the preview instead of repeating
                // its three replies.
                if (comment.page == 1 || comment.page == 2) {
                    comment.displayedReplies.clear();
                    comment.replies.clear();
                }

                JSONArray array = response.getJSONArray("replies");
                // The page counter advances only when a replies array is present; without one, the
                // next load repeats the same request.
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        list.add(new Comment(array.getJSONObject(i)));
                    }

                    comment.replies.addAll(list);
                    comment.displayedReplies.addAll(list);
                    adapter.notifyDataSetChanged();
                    comment.page++;
                }
            } catch (JSONException e) {
                // A parse error drops the whole page, because nothing is added until every item is
                // built. Lists cleared above stay empty.
                Logger.error(e);
            }
        } else {
            String message = response.getMessage();
            if (!TextUtils.isEmpty(message)) {
                SdkUtils.showToast(message);
            }
        }
    }
}
