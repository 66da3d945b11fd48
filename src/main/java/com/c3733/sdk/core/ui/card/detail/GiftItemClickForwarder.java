/*
 * Relays each card selection it receives to the cardListener of the CardDetailPage given at
 * construction, passing the item on unchanged.
 */
package com.c3733.sdk.core.ui.card.detail;

import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.ui.card.list.CardSelectListener;

final class GiftItemClickForwarder implements CardSelectListener {

    private CardDetailPage owner;

    GiftItemClickForwarder(CardDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onCardSelected(CardInfo item) {
        owner.cardListener.onCardSelected(item);
    }
}
