/*
 * Receives CardListAdapter events: onRefresh after a pass arrives, and onCardSelected on
 * selection.
 */
package com.c3733.sdk.core.ui.card.list;

import com.c3733.sdk.core.api.model.CardInfo;

public interface CardListener {

    void onRefresh();

    void onCardSelected(CardInfo card);
}
