/*
 * Handles the reply to a gift-list request for a CardInfoPage. Both outcomes first dismiss the
 * loading dialog, clear the page's loading flag and end the load-more spinner, so the page is free
 * to start another request. On success, it parses the "list" array into CardInfo items and merges
 * them into the page's items. It then advances the page counter, sets the footer state and
 * refreshes the adapter.
 */
package com.c3733.sdk.core.ui.card.detail;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Applies one page of gift-list results to a CardInfoPage. Mode 1 is a first-page load that
 * replaces the list; any other mode appends.
 */
final class GiftListLoadCallback extends ResultCallback {

    private CardInfoPage owner;
    private int mode;

    GiftListLoadCallback(CardInfoPage owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onFailure(int errorCode, String message) {
        LoadingDialog.dismiss();
        owner.loading = false;
        owner.loadingView.finishLoadMore();
        SdkUtils.showToast(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        owner.loading = false;
        owner.loadingView.finishLoadMore();

        List<CardInfo> items = new LinkedList<CardInfo>();
        if (response.isSuccess()) {
            try {
                JSONArray list = response.getJSONArray("list");
                // A missing "list" leaves the items, page counter and footer as they were, and the
                // adapter is not notified.
                if (list != null) {
                    int size = list.length();
                    for (int i = 0; i < size; i++) {
                        CardInfo item = new CardInfo(list.getJSONObject(i));
                        // Untagged items are appended and tagged items are inserted at the front,
                        // so tagged items end up in reverse arrival order. For example, tags A
                        // then B give [B, A, untagged items in order].
                        if (SdkUtils.isNullOrEmpty(item.tag)) {
                            items.add(item);
                        } else {
                            items.add(0, item);
                        }
                    }
                    // mode 1 loads the first page and replaces the current items
                    if (mode == 1) {
                        owner.items.clear();
                    }
                    // The page counter advances only when something arrived. An empty first page
                    // hides the footer, and an empty later page shows the no-more-data state.
                    if (items.size() > 0) {
                        owner.items.addAll(items);
                        owner.page++;
                        owner.loadingView.showLoadMore(false);
                    } else if (mode == 1) {
                        owner.loadingView.hideFooter();
                    } else {
                        owner.loadingView.showNoMoreData();
                    }
                    owner.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // Because items are applied only after the loop, a bad entry aborts the whole page
                // and leaves the existing list untouched.
                Logger.logException(e);
            }
        } else {
            SdkUtils.showToast(response.getMessage());
        }
    }
}
