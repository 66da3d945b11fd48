/*
 * Fills a list view with ActivityBean rows drawn as RebateItemView, or one EmptyDataView row when
 * the list is null or empty. getCount chooses between the two and stores the result in isEmpty for
 * getView to read, so getCount has to run first. getItem and getItemId return null and 0 for every
 * position, so rows can't be looked up through the adapter.
 */
package com.c3733.sdk.core.ui.dialog.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.api.ActivityBean;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.rebate.RebateItemView;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class SimpleAdapter extends BaseAdapter
{

    public SimpleAdapter(Context context, List list)
    {
        items = list;
        ctx = context;
    }

    @Override
    public final int getCount()
    {
        // A null or empty list gives one row for the empty message; a list of 2 activities gives
        // 2.
        int count = 1;
        if (items != null && !items.isEmpty()) {
            isEmpty = false;
            count = items.size();
        } else {
            isEmpty = true;
        }
        return count;
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        Object row;
        ActivityBean activity;
        if (isEmpty)
        {
            EmptyDataView emptyView = new EmptyDataView(ctx);
            emptyView.setMessage(Strings.emptyData);
            row = emptyView;
        } else
        {
            RebateItemView itemView;
            // A recycled view that is not a RebateItemView, such as the empty row, is dropped and
            // a new row built.
            if (view == null || !(view instanceof RebateItemView)) {
                itemView = new RebateItemView(ctx);
                row = itemView;
                // Full width with height from content; recycled rows keep the params they got
                // here.
                itemView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            } else
            {
                itemView = (RebateItemView)view;
                row = itemView;
            }
            // Each list element must be an ActivityBean, or this cast throws.
            activity = (ActivityBean)items.get(position);
            itemView.bindItem(activity);
        }
        return ((View) (row));
    }

    private Context ctx;
    private List items;
    private boolean isEmpty;
}
