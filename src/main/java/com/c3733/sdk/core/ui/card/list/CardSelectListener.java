/*
 * Single-callback listener through which SimpleCardAdapter reports a selected card.
 */
package com.c3733.sdk.core.ui.card.list;

import com.c3733.sdk.core.api.model.CardInfo;

public interface CardSelectListener {

    void onCardSelected(CardInfo card);
}
