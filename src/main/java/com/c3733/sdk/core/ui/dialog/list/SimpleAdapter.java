package com.c3733.sdk.core.ui.dialog.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
        // Null or empty reports one row so the EmptyDataView appears. isEmpty is set here and read
        // by getView.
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
        ActivityBean activitybean;
        if (isEmpty)
        {
            // Always built new; the empty row is never recycled.
            EmptyDataView emptydataview = new EmptyDataView(ctx);
            emptydataview.setMessage(Strings.emptyData);
            obj = emptydataview;
        } else
        {
            RebateItemView rebateitemview;
            // Only a RebateItemView is reused, and full-width, wrap-height params are set only on
            // new rows.
            if (view == null || !(view instanceof RebateItemView)) {
                rebateitemview = new RebateItemView(ctx);
                obj = rebateitemview;
                rebateitemview.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
            } else
            {
                rebateitemview = (RebateItemView)view;
                obj = rebateitemview;
            }
            activitybean = (ActivityBean)items.get(i);
            rebateitemview.bindItem(activitybean);
        }
        return ((View) (obj));
    }

    private Context ctx;
    private List items;
    private boolean isEmpty;
}
