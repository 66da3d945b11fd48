/*
 * Turns one page of a comment-list response into rows for a CommentPanel by reading and writing
 * the panel's package-visible listView, adapter, comments, page and pageSize fields directly.
 * CommentPanel.loadComments creates one instance per request. Both outcomes end the load-more
 * state and dismiss the loading dialog. A successful page is appended to the panel's shared list,
 * the adapter is notified, and then either the page number advances or the list is marked as
 * finished.
 */
package com.c3733.sdk.core.ui.comment.list;

import android.text.TextUtils;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.ui.comment.model.Comment;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class CommentListCallback extends ResultCallback {

    private CommentPanel panel;

    CommentListCallback(CommentPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onFailure(int code, String msg) {
        // On failure, page is left unchanged, so the next load-more asks for the same page again.
        panel.listView.finishLoadMore();
        SdkUtils.showToast(msg);
        LoadingDialog.dismiss();
    }

    @Override
    public final void onSuccess(ApiResponse resp) {
        panel.listView.finishLoadMore();
        LoadingDialog.dismiss();
        if (resp.isSuccess()) {
            try {
                // Rows are gathered here first, so on page 1 the pinned and hot entries come
                // before the ordinary comments.
                List data = new ArrayList();

                // The first page also carries the pinned and hot comments
                if (panel.page == 1) {
                    // Clearing only on page 1 lets a refresh replace the list, while later pages
                    // append to it.
                    panel.comments.clear();

                    JSONArray jsonArray;
                    jsonArray = resp.getJSONArray("tops");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            data.add(new Comment(jsonArray.getJSONObject(i)));
                        }
                    }
                    jsonArray = resp.getJSONArray("hots");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            data.add(new Comment(jsonArray.getJSONObject(i)));
                        }
                    }
                }

                JSONArray jsonArray = resp.getJSONArray("comments");
                // Rows reach the panel only inside this block, so a response without a comments
                // array adds nothing and leaves page unchanged.
                if (jsonArray != null) {
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++)
                        data.add(new Comment(jsonArray.getJSONObject(i)));
                    panel.comments.addAll(data);
                    panel.adapter.notifyDataSetChanged();

                    // Only the ordinary comments count here. With pageSize 20, a page of 20
                    // advances page and keeps load-more on, while a page of 7 shows the
                    // end-of-data footer.
                    if (count >= panel.pageSize) {
                        panel.page++;
                        panel.listView.showLoadMore(false);
                    } else {
                        panel.listView.showNoMoreData();
                    }
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        } else {
            String msg = resp.getMessage();
            if (!TextUtils.isEmpty(msg))
                SdkUtils.showToast(msg);
        }
    }

}
