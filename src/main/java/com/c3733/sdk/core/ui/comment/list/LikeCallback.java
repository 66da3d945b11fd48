/*
 * Handles the reply to a like request for one comment row. On success it marks the Comment as
 * liked, increments its count, and updates that row's icon and count text in place without
 * reloading the list. The loading dialog is dismissed on both paths, and a failure shows only a
 * toast.
 */
package com.c3733.sdk.core.ui.comment.list;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.ui.comment.model.Comment;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class LikeCallback extends ResultCallback {

    private CommentItemView item;
    private Comment comment;

    LikeCallback(CommentItemView item, Comment comment) {
        this.item = item;
        this.comment = comment;
    }

    @Override
    public final void onFailure(int code, String msg) {
        SdkUtils.showToast(msg);
        LoadingDialog.dismiss();
    }

    @Override
    public final void onSuccess(ApiResponse resp) {
        LoadingDialog.dismiss();
        if (resp.isSuccess()) {
            // The model is updated along with the view, so the Comment's state matches what the
            // row shows.
            comment.liked = 1;
            comment.likeCount++;
            item.likeIcon.setImageDrawable(CommentItemView.loadDrawable(item.context,
                    "ic_comment_like_selected"));
            // The text comes from the incremented model value, so 4 becomes 5. The view is made
            // visible in case it was hidden.
            item.likeCountView.setText(comment.likeCount + "");
            item.likeCountView.setVisibility(View.VISIBLE);
            SdkUtils.showToast("\u9876\u6210\u529f");
        } else {
            String msg = resp.getMessage();
            if (!TextUtils.isEmpty(msg))
                SdkUtils.showToast(msg);
        }
    }
}
