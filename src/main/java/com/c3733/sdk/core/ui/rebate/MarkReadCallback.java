/*
 * Handles the reply to marking one notice read: on an API success it flags each loaded MessageBean
 * whose id equals the requested id as read and passes the list back to the notice adapter.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.api.MessageBean;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.List;

final class MarkReadCallback extends ResultCallback {

    private ReadStateListener owner;
    private String name;

    MarkReadCallback(ReadStateListener owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void onSuccess(String msg) {
        super.onSuccess(msg);
        if (!new ApiResponse(msg).isSuccess()) {
            return;
        }
        List<MessageBean> items = owner.owner.items;
        // Every match is updated, not just the first, so duplicate ids all end up read.
        for (MessageBean item : items) {
            if (name.equals(item.id)) {
                item.read = true;
            }
        }
        owner.owner.adapter.setItems(items);
    }
}
