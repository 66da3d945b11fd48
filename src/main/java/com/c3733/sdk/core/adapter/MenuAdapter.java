/*
 * An adapter for the float menu list that mixes entry rows and grey gap rows. A null slot in items
 * stands for a gap. Gaps get their own view type and are disabled. Entries are bound into
 * ListItemView, carry their SdkUtils item as a tag, and route taps through one shared onClick to
 * the MenuItemCallback.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.widget.item.ListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the float menu: entries (SdkUtils {type, name, path, value}) shown as ListItemView, and
 * grey gaps between groups (addDivider). A tap on an entry goes to the MenuItemCallback.
 */
public final class MenuAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    /**
     * Kept in display order; null elements are dividers, never real entries.
     */
    private final List<SdkUtils> items = new ArrayList<SdkUtils>();
    private MenuItemCallback callback;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void addItem(SdkUtils item) {
        items.add(item);
    }

    /** A gap before the next group; kept as a null entry. */
    public void addDivider() {
        items.add(null);
    }

    public void clear() {
        items.clear();
    }

    public void setOnItemClickListener(MenuItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 1 is a gap and type 0 an entry, so the list only hands back a recycled view of the
        // same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Dividers report disabled, so they take no taps or selection.
        return items.get(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SdkUtils item = items.get(position);
        if (item == null) {
            View gap = convertView != null ? convertView : new View(context);
            gap.setBackgroundColor(0xfff5f5f5);
            // The gap is 20 design px high, converted to screen px.
            gap.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.designPxToScreenPx(20)));
            return gap;
        }
        // The cast holds because view type 0 only ever recycles ListItemView rows.
        ListItemView row = convertView != null ? (ListItemView) convertView : new ListItemView(context);
        row.bindItem(item);
        // The tag lets the single shared onClick tell which entry was tapped.
        row.setTag(item);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no callback has been set.
        if (callback != null) {
            callback.onItemClick((SdkUtils) v.getTag());
        }
    }
}
