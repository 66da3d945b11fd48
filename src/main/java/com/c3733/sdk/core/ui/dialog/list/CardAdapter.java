package com.c3733.sdk.core.ui.dialog.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
        // Null or empty still gives one row, the EmptyDataView. This call also sets isEmpty, which
        // getView reads.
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
        FeedbackBean feedbackbean;
        if(isEmpty)
        {
            // The empty row is always built new and never recycled.
            EmptyDataView emptydataview = new EmptyDataView(ctx);
            emptydataview.setMessage(Strings.emptyData);
            obj = emptydataview;
        } else
        {
            FeedbackItemView feedbackitemview;
            if(view == null || !(view instanceof FeedbackItemView))
            {
                feedbackitemview = new FeedbackItemView(ctx);
                obj = feedbackitemview;
                // Width -1 and height -2 are applied only to freshly built rows.
                feedbackitemview.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
            } else
            {
                feedbackitemview = (FeedbackItemView)view;
                obj = feedbackitemview;
            }
            feedbackbean = (FeedbackBean)items.get(i);
            // Rows here have no click listener; the items are display-only.
            feedbackitemview.bindFeedback(feedbackbean);
        }
        return ((View) (obj));
    }

    private Context ctx;
    private List items;
    private boolean isEmpty;
}
