/*
 * Turns an adapter selection into a mark-read request: only when complete is false does it send
 * the selected id, letting MarkReadCallback update the items that match.
 */
package com.c3733.sdk.core.ui.rebate;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.dialog.list.SelectionListener;

final class ReadStateListener implements SelectionListener {

    final NoticeListView owner;

    ReadStateListener(NoticeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String sku, boolean complete) {
        if (!complete) {
            SdkApiClient.markPushMsgRead(sku, new MarkReadCallback(this, sku));
        }
    }

}
