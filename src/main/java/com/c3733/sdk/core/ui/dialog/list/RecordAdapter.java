package com.c3733.sdk.core.ui.dialog.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
        // An empty or null list still reports one row, so the single EmptyDataView shows. This
        // call sets isEmpty, which getView reads.
        int i = 1;
        if(items != null && !items.isEmpty())
        {
            isEmpty = false;
            i = items.size();
        } else
        {
            isEmpty = true;
        }
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        MessageBean messagebean;
        if(isEmpty)
        {
            // The empty row is built new each time and never recycled.
            EmptyDataView emptydataview = new EmptyDataView(ctx);
            emptydataview.setMessage(Strings.emptyData);
            obj = emptydataview;
        } else
        {
            NoticeItemView noticeitemview;
            if(view == null || !(view instanceof NoticeItemView))
            {
                noticeitemview = new NoticeItemView(ctx);
                obj = noticeitemview;
                // Width -1 and height -2 are set only on newly built rows; reused rows keep
                // theirs.
                noticeitemview.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
            } else
            {
                noticeitemview = (NoticeItemView)view;
                obj = noticeitemview;
            }
            messagebean = (MessageBean)items.get(i);
            noticeitemview.bindNotice(messagebean);
            // The listener reads the MessageBean from the clicked row's tag, not from this
            // position.
            noticeitemview.setOnClickListener(new RecordClickListener(this));
        }
        return ((View) (obj));
    }

    public final void setItems(List list)
    {
        // getCount recomputes isEmpty on the next layout, so passing null or an empty list shows
        // the empty row.
        items = list;
        notifyDataSetChanged();
    }

    public final void setListener(SelectionListener selectionlistener)
    {
        listener = selectionlistener;
    }

    private Context ctx;
    private List items;
    private boolean isEmpty;
    /**
     * Optional; when null, row clicks are ignored.
     */
    SelectionListener listener;
}
