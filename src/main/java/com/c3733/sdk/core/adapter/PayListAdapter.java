/*
 * Turns a list of records into RecordDetailView rows, or into one EmptyDataView placeholder when
 * the list is null or empty. getCount sets the empty flag and getView reads it, so getView relies
 * on getCount having been called first. Each new row receives the shared PayCallback and the
 * adapter's type as its status.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ui.pay.page.PayCallback;
import com.c3733.sdk.core.ui.pay.page.RecordDetailView;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class PayListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    /**
     * Written by getCount and read by getView; no other code in this adapter sets it.
     */
    private boolean empty;
    private PayCallback callback;
    private int type;

    public PayListAdapter(Context context, int type, List items, PayCallback callback) {
        this.context = context;
        this.type = type;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final int getCount() {
        // An empty list still shows a single placeholder row
        if (this.items == null || this.items.isEmpty()) {
            this.empty = true;
            return 1;
        }
        this.empty = false;
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (this.empty) {
            // The placeholder is created new on each call and never reused.
            return new EmptyDataView(this.context);
        }
        RecordDetailView itemView;
        // The type check keeps a recycled EmptyDataView from being cast when the list gains data
        // after having been empty.
        if ((convertView != null) && (convertView instanceof RecordDetailView)) {
            itemView = (RecordDetailView) convertView;
        } else {
            itemView = new RecordDetailView(this.context, this.callback);
            // The status is set only when a row is created; a recycled row keeps it, which holds
            // because the type never changes after construction.
            itemView.setStatus(this.type);
        }
        itemView.bindRecord((AppChecker) this.items.get(position));
        return itemView;
    }
}
