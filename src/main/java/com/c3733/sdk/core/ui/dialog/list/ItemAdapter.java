/*
 * Lists NewsItem entries as RebateApplyItemView rows, or one EmptyDataView row with the
 * empty-items message when the list is null or empty. getCount sets isEmpty and getView reads it.
 * Each bound row gets a fresh ItemClickListener that holds this adapter, the item and its
 * position; that listener reaches back into the items and host fields, which is why those two are
 * package-visible.
 */
package com.c3733.sdk.core.ui.dialog.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.bean.NewsItem;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.dialog.DialogHost;
import com.c3733.sdk.core.ui.rebate.RebateApplyItemView;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class ItemAdapter extends BaseAdapter
{

    public ItemAdapter(Context context, DialogHost dialogHost, List list)
    {
        ctx = context;
        host = dialogHost;
        items = list;
    }

    @Override
    public final int getCount()
    {
        // One row at minimum keeps the empty message visible; for a list of 5 items the count is
        // 5.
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
        NewsItem newsItem;
        if (isEmpty) {
            EmptyDataView emptyView = new EmptyDataView(ctx);
            emptyView.setMessage(Strings.emptyItems);
            row = emptyView;
        } else {
            RebateApplyItemView itemView;
            // Only a RebateApplyItemView is reused as a row.
            if (view == null || !(view instanceof RebateApplyItemView))
            {
                itemView = new RebateApplyItemView(ctx);
                row = itemView;
            } else
            {
                itemView = (RebateApplyItemView)view;
                row = itemView;
            }
            newsItem = (NewsItem)items.get(position);
            itemView.bindItem(newsItem);
            // A new listener replaces whatever a recycled row carried, so a click acts on the item
            // bound now and not on an earlier one.
            itemView.setListener(new ItemClickListener(this, newsItem, position));
        }
        return ((View) (row));
    }

    private Context ctx;
    List items;
    private boolean isEmpty;
    /**
     * Row actions open their pages through this host, both from ItemClickListener and from
     * ItemRequestCallback.
     */
    DialogHost host;
}
