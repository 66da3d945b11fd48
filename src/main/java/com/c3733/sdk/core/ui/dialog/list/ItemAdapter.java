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

    public ItemAdapter(Context context, DialogHost dialoghost, List list)
    {
        ctx = context;
        host = dialoghost;
        items = list;
    }

    @Override
    public final int getCount()
    {
        // An empty or null list still reports one row, so a single EmptyDataView is shown. This
        // call also sets isEmpty, which getView depends on.
        int i = 1;
        if (items != null && !items.isEmpty()) {
            isEmpty = false;
            i = items.size();
        } else {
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
        NewsItem newsitem;
        // The empty row is built new on every call and is never recycled.
        if (isEmpty) {
            EmptyDataView emptydataview = new EmptyDataView(ctx);
            emptydataview.setMessage(Strings.emptyItems);
            obj = emptydataview;
        } else {
            RebateApplyItemView rebateitemview2;
            // Only a RebateApplyItemView is reused as a row.
            if (view == null || !(view instanceof RebateApplyItemView))
            {
                rebateitemview2 = new RebateApplyItemView(ctx);
                obj = rebateitemview2;
            } else
            {
                rebateitemview2 = (RebateApplyItemView)view;
                obj = rebateitemview2;
            }
            newsitem = (NewsItem)items.get(i);
            rebateitemview2.bindItem(newsitem);
            // A new listener on each bind keeps the item and position current for a recycled row.
            rebateitemview2.setListener(new ItemClickListener(this, newsitem, i));
        }
        return ((View) (obj));
    }

    private Context ctx;
    List items;
    private boolean isEmpty;
    /**
     * Package-visible so the click and request callbacks can open pages on the host.
     */
    DialogHost host;
}
