package com.c3733.sdk.core.ui.card.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.card.list.CardListener;
import com.c3733.sdk.core.ui.card.list.SimpleCardAdapter;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.OnLoadMoreListener;
import com.c3733.sdk.core.widget.OnRefreshListener;
import com.c3733.sdk.core.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Second page of the gift pager: the gifts this user has received, with their codes, page by
 * page. A tap on a gift opens its detail in the pager. Fields without modifiers are shared with
 * GiftListRefreshCallback and GiftItemClickForwarder.
 */
public final class CardDetailPage extends BaseLayout implements OnRefreshListener, OnLoadMoreListener {

    CardListener cardListener;
    PullRefreshListView loadingView;
    List items;
    SimpleCardAdapter adapter;
    int page;

    public CardDetailPage(Context context, TabPagerView host) {
        super(context);
        cardListener = new CardListenerBridge(host);
        refresh();
    }

    @Override
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        loadingView = new PullRefreshListView(context);
        loadingView.setDividerHeight(0);
        loadingView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        items = new ArrayList();
        adapter = new SimpleCardAdapter(context, items);
        adapter.setListener(new GiftItemClickForwarder(this));
        loadingView.setAdapter(adapter);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected final void bindListeners() {
        loadingView.setOnRefreshListener(this);
        loadingView.setOnLoadMoreListener(this);
    }

    /**
     * Mode 1 asks for the first page and replaces the list; any other mode asks for the next page.
     */
    private void loadPage(int mode) {
        SdkApiClient.getMyGiftList(page, new GiftListRefreshCallback(this, mode));
    }

    public final void refresh() {
        page = 1;
        loadPage(1);
    }

    @Override
    public final void onRefresh() {
        refresh();
    }

    @Override
    public final void onLoadMore() {
        loadPage(2);
    }

    @Override
    public final void onClick(View v) {
    }
}
