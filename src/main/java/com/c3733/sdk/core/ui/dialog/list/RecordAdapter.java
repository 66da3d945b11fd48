/*
 * Shows MessageBean entries as NoticeItemView rows, or one EmptyDataView row when the list is null
 * or empty. getCount records the empty state in isEmpty for getView. setItems swaps the list and
 * refreshes the view. A click on a row goes through RecordClickListener to the SelectionListener
 * given to setListener; until one is set, clicks do nothing.
 */
package com.c3733.sdk.core.ui.dialog.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.api.MessageBean;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.rebate.NoticeItemView;
import com.c3733.sdk.core.ui.rebate.RebateItemView;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class RecordAdapter extends BaseAdapter
{

    public RecordAdapter(Context context, List list)
    {
        items = list;
        ctx = context;
    }

    @Override
    public final int getCount()
    {
        // Minimum of one row so the empty message shows; 4 messages give a count of 4.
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
        MessageBean message;
        if(isEmpty)
        {
            EmptyDataView emptyView = new EmptyDataView(ctx);
            emptyView.setMessage(Strings.emptyData);
            row = emptyView;
        } else
        {
            NoticeItemView itemView;
            // Only a NoticeItemView is reused; any other recycled view, such as the empty row, is
            // replaced.
            if(view == null || !(view instanceof NoticeItemView))
            {
                itemView = new NoticeItemView(ctx);
                row = itemView;
                // Layout params are set only on newly built rows; reused rows keep theirs.
                itemView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            } else
            {
                itemView = (NoticeItemView)view;
                row = itemView;
            }
            message = (MessageBean)items.get(position);
            // RecordClickListener reads a MessageBean from the clicked row's tag, and this method
            // sets no tag itself, so the click path depends on the row holding its message as tag
            // after binding.
            itemView.bindNotice(message);
            // The listener holds only the adapter, so it uses whichever SelectionListener is set
            // at click time, even one set after binding.
            itemView.setOnClickListener(new RecordClickListener(this));
        }
        return ((View) (row));
    }

    public final void setItems(List list)
    {
        items = list;
        // Notifying makes the list view call getCount again, which updates isEmpty before rows are
        // rebuilt from the new list.
        notifyDataSetChanged();
    }

    public final void setListener(SelectionListener selectionListener)
    {
        listener = selectionListener;
    }

    private Context ctx;
    private List items;
    private boolean isEmpty;
    SelectionListener listener;
}
