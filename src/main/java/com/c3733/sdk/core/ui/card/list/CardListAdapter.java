/*
 * Feeds a ListView of cards, and shows a single empty-state row when the list is null or empty.
 * Item views are given the adapter itself. fetchCardPass sends getCard with a CardPassCallback,
 * which writes the pass into the card, redraws the list and tells the CardListener to refresh.
 */
package com.c3733.sdk.core.ui.card.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.widget.EmptyDataView;
import com.c3733.sdk.core.widget.GiftItemView;

import java.util.List;

public final class CardListAdapter extends BaseAdapter {

    /**
     * Set by getCount and read by getView, so getView relies on getCount having run for the
     * current data.
     */
    private boolean empty;

    private Context context;
    private List items;

    /**
     * Package-private so CardPassCallback can call onRefresh. It may be null.
     */
    CardListener listener;

    public CardListAdapter(Context context, List list) {
        this.context = context;
        items = list;
    }

    @Override
    public final int getCount() {
        if (items == null || items.isEmpty()) {
            empty = true;
            // One row is reserved for the empty-state view, so an empty list reports a count of 1,
            // not 0.
            return 1;
        } else {
            empty = false;
            return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (empty) {
            return new EmptyDataView(context);

        } else {
            GiftItemView v = null;
            if (convertView != null &&
                    convertView instanceof GiftItemView) {
                v = (GiftItemView) convertView;

            } else {
                v = new GiftItemView(context, this);
            }

            // The first row gets null as its previous card; the row at position 3 gets the card at
            // index 2.
            CardInfo prevCard = (position > 0) ? (CardInfo) items.get(position - 1) : null;
            v.updateItem((CardInfo) items.get(position), prevCard);
            return v;
        }
    }

    public final void setListener(CardListener listener) {
        this.listener = listener;
    }

    /**
     * 兑现
     */
    public final void fetchCardPass(CardInfo card) {
        if (card == null) {
            return;
        }

        LoadingDialog.show();

        SdkApiClient.getCard(card.id, new CardPassCallback(this, card));
    }

    /**
     * 通知卡券被选中
     */
    public final void notifyCardSelected(CardInfo card) {
        if (listener != null) {
            listener.onCardSelected(card);
        }
    }
}
