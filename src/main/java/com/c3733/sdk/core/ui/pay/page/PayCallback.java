package com.c3733.sdk.core.ui.pay.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.c3733.sdk.core.adapter.PayListAdapter;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.OnLoadMoreListener;
import com.c3733.sdk.core.widget.OnRefreshListener;
import com.c3733.sdk.core.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the pay history: the records of one status (2 success, 1 pending), loaded page by page.
 * Fields without modifiers are shared with RecordListCallback and the detail rows.
 */
public final class PayCallback extends BaseScreenLayout {

    private int type;

    PullRefreshListView loader;
    PayListAdapter adapter;
    List records;
    /**
     * Next page to request. It starts at 1 and is advanced by RecordListCallback only when a page
     * brings rows.
     */
    int pageIndex = 1;

    public PayCallback(Context context, int type) {
        super(context);
        this.type = type;
        setBackgroundColor(0xfff2f2f2);

        loader = new PullRefreshListView(context);
        loader.setDividerHeight(0);
        loader.setSelector(new ColorDrawable(Color.TRANSPARENT));
        loader.setClipToPadding(false);
        records = new ArrayList();
        adapter = new PayListAdapter(context, type, records, this);
        loader.setAdapter(adapter);
        loader.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                SdkApiClient.getPayRecords(PayCallback.this.type, pageIndex, new RecordListCallback(PayCallback.this, 2));
            }
        });
        loader.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        addView(loader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refresh();
    }

    /** Reloads from the first page; the list is replaced when the answer arrives. */
    void refresh() {
        pageIndex = 1;
        SdkApiClient.getPayRecords(type, pageIndex, new RecordListCallback(this, 1));
    }

    @Override
    protected void initViews(Context context) {
    }

    @Override
    public void onClick(View v) {
    }
}
