/*
 * Backs a list with CardItemView rows. setItems copies the given list into the adapter's own list
 * and refreshes the view, and getView casts each entry to DrawableUtil and binds it, together with
 * its selected flag, to a recycled or new row that shares the adapter's callbacks.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ui.list.ListCallbacks;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.widget.CardItemView;

import java.util.ArrayList;
import java.util.List;

public final class TagListAdapter extends BaseAdapter {
    private List items;
    private Context context;
    private  ListCallbacks callback;

    public TagListAdapter(Context context, ListCallbacks callback) {
        this.context = context;
        items = new ArrayList();
        this.callback =callback;
    }

    public final void setItems(List list) {
        // An empty list is ignored, so the previous rows stay on screen; a null list throws
        // NullPointerException.
        if (!list.isEmpty()) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null here and 0 for every item id, so callers cannot look items up through the
        // adapter.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CardItemView itemView;
        if (convertView == null) {
            itemView = new CardItemView(context, callback);
        } else {
            itemView = (CardItemView) convertView;
        }
        itemView.bind((DrawableUtil) items.get(position),((DrawableUtil) items.get(position)).selected);
        return itemView;
    }
}
