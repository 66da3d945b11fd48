/*
 * Backs a list with PaymentItemView rows. setItems replaces the adapter's own copy of the data and
 * refreshes the view, and getView binds the entry at each position, cast to DrawableUtil, to a
 * recycled row when one is passed or to a new row that receives the account page callback.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ui.login.AccountPageCallback;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.widget.PaymentItemView;

import java.util.ArrayList;
import java.util.List;

public final class WidgetListAdapter extends BaseAdapter {

    private List items;
    private Context context;
    private AccountPageCallback callback;

    public WidgetListAdapter(Context context, AccountPageCallback callback) {
        this.context = context;
        this.callback = callback;
        items = new ArrayList();
    }

    public final void setItems(List list) {
        // Null is ignored, but an empty list clears every row.
        if (list != null) {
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
        // Returns null here and 0 for every item id, so items cannot be looked up through the
        // adapter.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PaymentItemView itemView;
        if (convertView == null) {
            itemView = new PaymentItemView(context, callback);
        } else {
            // Recycled rows are cast back to PaymentItemView, the only row type this adapter
            // creates.
            itemView = (PaymentItemView) convertView;
        }
        itemView.bindData((DrawableUtil) items.get(position));
        return itemView;
    }
}
