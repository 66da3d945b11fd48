/*
 * Feeds a ListView of cards and shows one empty-state row for a null or empty list. Each card is
 * bound to a recycled or new GiftItemView from the detail package, and item views receive the
 * adapter. notifyCardSelected forwards a card to the CardSelectListener if one is set.
 */
package com.c3733.sdk.core.ui.card.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.ui.card.detail.GiftItemView;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class SimpleCardAdapter extends BaseAdapter {

    /**
     * Set by getCount and read by getView, so getView relies on getCount having run for the
     * current list.
     */
    private boolean empty;
    private CardSelectListener listener;

    private Context context;
    private List items;

    public SimpleCardAdapter(Context context, List list) {
        this.context = context;
        items = list;
    }

    @Override
    public final int getCount() {
        if (items == null || items.isEmpty()) {
            empty = true;
            // A count of 1 for the empty-state row, so an empty list still shows one view.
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
        View v = null;
        if (empty) {
            // The empty-state view is created anew on each call; convertView is ignored in this
            // branch.
            EmptyDataView emptyView = new EmptyDataView(context);
            v = emptyView;

        } else {
            GiftItemView itemView = null;
            // instanceof is false for null, so a missing or different recycled view leads to a new
            // GiftItemView.
            if (convertView instanceof GiftItemView) {
                itemView = (GiftItemView) convertView;

            } else {
                itemView = new GiftItemView(context, this);
            }
            // Only the current card is bound here; unlike CardListAdapter, no previous card is
            // passed.
            itemView.bind((CardInfo) items.get(position));
            v = itemView;
        }
        return v;
    }

    public final void setListener(CardSelectListener listener) {
        this.listener = listener;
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
