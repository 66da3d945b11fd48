package com.c3733.sdk.core.ui.card.detail;

import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.ui.card.list.CardListener;

/**
 * Passes list events on to the owning page's host: a refresh reloads the list, and a selection
 * opens that card's detail.
 */
final class CardListenerBridge implements CardListener {

    private CardListPage owner;

    CardListenerBridge(CardListPage v) {
        owner = v;
    }

    @Override
    public final void onRefresh() {
        owner.host.refreshList();
    }

    @Override
    public final void onCardSelected(CardInfo c) {
        owner.host.showCardDetail(c);
    }
}
