/*
 * Turns a list of UserInfo entries into PopupItemView rows, each built with the SelectPopup as its
 * listener. getCount decides whether the list is empty and stores that in a flag. getView then
 * returns either the single text placeholder or a bound row. Every row except the last shows a
 * divider.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.ui.editdialog.PopupItemView;
import com.c3733.sdk.core.ui.editdialog.SelectPopup;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class RecordListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private SelectPopup listener;
    /**
     * Worked out again on every getCount call, so it follows the current list as long as getCount
     * runs before getView.
     */
    private boolean empty;

    public RecordListAdapter(Context context, SelectPopup popup, List list) {
        this.context = context;
        this.listener = popup;
        this.items = list;
    }

    @Override
    public final int getCount() {
        // An empty list still shows a single placeholder row
        this.empty = (this.items == null || this.items.isEmpty());
        if (this.empty) {
            return 1;
        }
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
        // The placeholder is built fresh each time. It is full-width and 90dp tall, with centred
        // text.
        if (this.empty) {
            TextView emptyView = new TextView(this.context);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText(Strings.emptyTip);
            emptyView.setTextColor(-9013899);
            emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(90)));
            return emptyView;
        }
        PopupItemView itemView;
        // instanceof is false for null, so this one test creates a new row both when no view is
        // supplied and when the recycled view is the TextView placeholder.
        if (!(convertView instanceof PopupItemView)) {
            itemView = new PopupItemView(this.listener, this.context);
        } else {
            itemView = (PopupItemView) convertView;
        }
        itemView.bind((UserInfo) this.items.get(position));
        // With 3 items, rows 0 and 1 show the divider and row 2 does not.
        itemView.setDividerVisible(position != this.items.size() - 1);
        return itemView;
    }
}
