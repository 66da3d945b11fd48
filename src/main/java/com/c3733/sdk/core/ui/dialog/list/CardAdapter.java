/*
 * Fills a list view with FeedbackBean rows drawn as FeedbackItemView, or with a single
 * EmptyDataView row when the list is null or empty. getCount decides which case holds and stores
 * it in isEmpty, and getView reads that flag, so getCount has to run before getView, as a list
 * view normally does. Rows expose no item or id, since getItem returns null and getItemId returns
 * 0 for every position.
 */
package com.c3733.sdk.core.ui.dialog.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.api.FeedbackBean;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.rebate.FeedbackItemView;
import com.c3733.sdk.core.ui.rebate.RebateItemView;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class CardAdapter extends BaseAdapter
{

    public CardAdapter(Context context, List list)
    {
        items = list;
        ctx = context;
    }

    @Override
    public final int getCount()
    {
        // Starts at 1 so a null or empty list still yields one row for the empty message; a list
        // of 3 feedback entries gives 3.
        int count = 1;
        if(items != null && !items.isEmpty())
        {
            isEmpty = false;
            count = items.size();
        } else
        {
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
        FeedbackBean feedback;
        if(isEmpty)
        {
            // The empty row is built fresh on each call and never taken from the recycled view.
            EmptyDataView emptyView = new EmptyDataView(ctx);
            emptyView.setMessage(Strings.emptyData);
            row = emptyView;
        } else
        {
            FeedbackItemView itemView;
            // A recycled view of another type, such as an earlier empty row, is not reused; a new
            // FeedbackItemView is built instead.
            if(view == null || !(view instanceof FeedbackItemView))
            {
                itemView = new FeedbackItemView(ctx);
                row = itemView;
                // Layout params are applied only to freshly built rows.
                itemView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            } else
            {
                itemView = (FeedbackItemView)view;
                row = itemView;
            }
            // Each list element must be a FeedbackBean, or this cast throws.
            feedback = (FeedbackBean)items.get(position);
            itemView.bindFeedback(feedback);
        }
        return ((View) (row));
    }

    private Context ctx;
    private List items;
    private boolean isEmpty;
}
