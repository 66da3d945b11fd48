/*
 * Applies the server reply for one page of the feedback list to its RebateListView. On failure it
 * shows a toast and, for the first page, swaps the list for the error and empty view. On success
 * it parses the feedbackList array, replaces or appends items, advances the owner's page index and
 * sets the list footer. pageType 1 marks the first page. The owner's list, items, adapter,
 * pageIndex and listener are shared state changed here, so the owner's next request depends on
 * this callback having run.
 */
package com.c3733.sdk.core.ui.rebate;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.FeedbackBean;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackListCallback extends ResultCallback {

    private RebateListView owner;
    private int pageType;

    FeedbackListCallback(RebateListView owner, int pageType) {
        this.owner = owner;
        this.pageType = pageType;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            SdkUtils.showToast(errorMessage);
        }
        owner.list.finishLoadMore();
        if (pageType == 1) {
            owner.list.setVisibility(View.INVISIBLE);
            owner.emptyView.setVisibility(View.VISIBLE);
            // Example: the message "Timeout" gives "Timeout\n" followed by the empty text; a null
            // or empty message gives the empty text alone.
            owner.emptyView.setText((TextUtils.isEmpty(errorMessage) ? "" : errorMessage + "\n") + Strings.emptyText);
        }
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // The loading footer is finished and the list shown before parsing, so even a failed parse
        // leaves the list visible.
        owner.list.finishLoadMore();
        owner.emptyView.setVisibility(View.INVISIBLE);
        owner.list.setVisibility(View.VISIBLE);

        List<FeedbackBean> current = new ArrayList<>();
        if (response.isSuccess()) {
            try {
                JSONObject data = response.getDataJson();
                // A reply without feedbackList makes getJSONArray throw JSONException, which is
                // only logged, leaving items and the page index unchanged.
                JSONArray array = data.getJSONArray("feedbackList");
                if (array != null) {
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject itemJson = array.getJSONObject(i);
                        current.add(new FeedbackBean(itemJson));
                    }
                    // the first page replaces the items shown so far
                    if (pageType == 1) {
                        owner.items.clear();
                    }
                    if (current.size() > 0) {
                        owner.items.addAll(current);
                        // pageIndex moves on only when the page had items, so an empty reply
                        // leaves the next requested page unchanged.
                        owner.pageIndex++;
                        owner.list.showLoadMore(false);
                    } else {
                        // An empty first page hides the footer entirely; an empty later page shows
                        // the no-more-data footer instead.
                        if (pageType == 1) {
                            owner.list.hideFooter();
                        } else {
                            owner.list.showNoMoreData();
                        }
                    }
                    if (owner.listener != null) {
                        // Reports the size of this batch only, not the total held in items; for
                        // example, a later page of 10 reports 10 even with 30 items shown.
                        owner.listener.onCountChanged(current.size());
                    }
                    owner.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                Logger.logError(e);
            }

        } else {
            SdkUtils.showToast(response.getMessage());
        }
    }
}
