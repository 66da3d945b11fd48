package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Handles the reply to a list request made for a ListFloatView. Every outcome closes the loading
 * indicator. A failure, a reply not marked successful, or an exception while parsing shows an
 * error through ListFloatView.showLoadError. On success, each entry of the "list" array becomes a
 * DrawableUtil item. The entry whose itemId matches the session id is stored as
 * owner.selectedItem, and the others are marked unselected before the list reaches the owner's
 * adapter.
 */
final class ItemListCallback extends ResultCallback {

    private ListFloatView owner;

    ItemListCallback(ListFloatView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        // The loading indicator is closed on every outcome.
        LoadingDialog.dismiss();
        ListFloatView.showLoadError(owner, msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if(response.isSuccess()) {
            try {
                JSONArray array = response.getJSONArray("list");
                List<DrawableUtil> itemList = new ArrayList<>();
                int length = array.length();
                // The sub-account the session is in; with none the id is 0, so an entry with id 0
                // would be taken as the user's.
                int userId = CoreApi.getUserInfo() != null && CoreApi.getUserInfo().session != null ? CoreApi.getUserInfo().session.id : 0;
                for (int i = 0; i < length; i++) {
                    DrawableUtil item = new DrawableUtil(array.getJSONObject(i));
                    // If two entries match, the later one is kept as selectedItem and the earlier
                    // one appears in neither list.
                    if(item.itemId == userId) {
                        owner.selectedItem = item;
                    } else {
                        item.selected = false;
                        itemList.add(item);
                    }
                }
                // the current user's entry is listed first
                List<DrawableUtil> items = new ArrayList<>();
                if(owner.selectedItem != null) {
                    owner.selectedItem.selected = true;
                    items.add(owner.selectedItem);
                }
                items.addAll(itemList);
                owner.adapter.setItems(items);
            } catch (Exception e) {
                Logger.error(e);
                ListFloatView.showLoadError(owner, Strings.dataError);
            }
        } else {
            ListFloatView.showLoadError(owner, response.getMessage());
        }
    }
}
