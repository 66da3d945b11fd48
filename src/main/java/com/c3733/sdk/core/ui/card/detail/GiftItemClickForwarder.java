package com.c3733.sdk.core.ui.card.detail;

import com.c3733.sdk.core.api.model.GiftItem;
import com.c3733.sdk.core.ui.card.list.CardSelectListener;

/**
 * Passes a card selection to the panel's cardListener, which must be set before any selection
 * arrives.
 */
final class GiftItemClickForwarder implements CardSelectListener {

    private GiftListPanel owner;

    GiftItemClickForwarder(GiftListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onCardSelected(GiftItem item) {
        owner.cardListener.onCardSelected(item);
    }
}
