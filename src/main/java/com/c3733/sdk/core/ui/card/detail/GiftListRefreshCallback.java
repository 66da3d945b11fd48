package com.c3733.sdk.core.ui.card.detail;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * Same paging rules as GiftListLoadCallback, but for a CardDetailPage. No loading flag is reset
 * here and there is no JSONException handling.
 */
final class GiftListRefreshCallback extends ResultCallback {

    private CardDetailPage owner;
    private int mode;

    GiftListRefreshCallback(CardDetailPage owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onFailure(int errorCode, String message) {
        LoadingDialog.dismiss();
        owner.loadingView.finishLoadMore();
        SdkUtils.showToast(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        owner.loadingView.finishLoadMore();

        List<CardInfo> items = new LinkedList<CardInfo>();
        if (response.isSuccess()) {
            JSONArray list = response.getJSONArray("list");
            if (list != null) {
                int size = list.length();
                for (int i = 0; i < size; i++) {
                    // optJSONObject returns null for a missing or non-object entry instead of
                    // throwing, and that null goes straight to CardInfo.
                    CardInfo item = new CardInfo(list.optJSONObject(i));
                    // Tagged items go to the front in reverse order; untagged items keep their
                    // response order.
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
                // An empty first page shows the empty state; an empty later page shows the no-more
                // state.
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
        } else {
            SdkUtils.showToast(response.getMessage());
        }
    }
}
