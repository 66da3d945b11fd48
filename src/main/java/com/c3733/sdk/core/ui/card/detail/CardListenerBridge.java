package com.c3733.sdk.core.ui.card.detail;

import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.ui.card.list.CardListener;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;

/**
 * Passes list events on to the gift pager: a refresh reloads its my-gifts page, and a selection
 * opens that card's detail.
 */
final class CardListenerBridge implements CardListener {

    private TabPagerView host;

    CardListenerBridge(TabPagerView pagerView) {
        host = pagerView;
    }

    @Override
    public final void onRefresh() {
        host.refreshDetailPage();
    }

    @Override
    public final void onCardSelected(CardInfo card) {
        host.showItem(card);
    }
}
