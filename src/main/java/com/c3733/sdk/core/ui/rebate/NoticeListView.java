/*
 * Shows the paged notice list with pull-to-refresh, load-more, an empty or error view and
 * read-state tracking. It builds everything in its constructor rather than in initViews and
 * requests page 1 at once. page holds the next page number: refresh and empty-view clicks reset it
 * to 1, load-more requests it, and NoticeListCallback increments it after each non-empty page.
 * items is shared with the adapter and changed in place by the callbacks. The scroll position is
 * saved on detach and restored on attach.
 */
package com.c3733.sdk.core.ui.rebate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.MessageBean;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.dialog.list.RecordAdapter;
import com.c3733.sdk.core.ui.floatview.view.DragStateChecker;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public final class NoticeListView extends BaseScreenLayout implements DragStateChecker {
	PullRefreshListView listView;
	TextView emptyView;
	/**
	 * Raw list holding MessageBean entries; the same instance is given to the adapter, so
	 * callbacks change items in place and then notify it.
	 */
	List items;
	RecordAdapter adapter;
	int page = 1;
	private int firstVisible, topOffset;

	public NoticeListView(Context context) {
		super(context);
		setBackgroundColor(0xFFF2F2F2);
		// The empty view starts GONE and doubles as a retry button through onClick.
		emptyView = ApiResponse.createSimpleTextView(context, Strings.emptyText, Color.GRAY, getPixelWith750(26));
		emptyView.setVisibility(GONE);
		RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(emptyView, fillParams);
		emptyView.setOnClickListener(this);
		listView = new PullRefreshListView(context);
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setClipToPadding(false);
		items = new ArrayList<>();
		adapter = new RecordAdapter(getContext(), items);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new NoticeRefreshListener(this));
		listView.setOnLoadMoreListener(new NoticeLoadMoreListener(this));
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(listView, listParams);
		// Item selections go to ReadStateListener, which sends a mark-read request when a
		// selection is reported as not complete.
		adapter.setListener(new ReadStateListener(this));
		page = 1;
		loadPage(page);
	}

	@Override
	public void onClick(View v) {
		// A retry restarts from page 1, and the callback then clears the old items for that page.
		if (v == emptyView) {
			emptyView.setVisibility(INVISIBLE);
			page = 1;
			loadPage(page);
		}
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initViews(Context context) {

	}

	@Override
	protected void initData(Context context) {

	}

	void loadPage(int pageType) {
		SdkApiClient.getInformList(pageType, new NoticeListCallback(this, pageType));
	}

	public void markAllRead() {
		// Each item is cast to MessageBean, so the list must hold nothing else; setItems then
		// hands the updated list back to the adapter.
		for (int i = 0; i < items.size(); i++) {
			MessageBean bean = (MessageBean) items.get(i);
			bean.read = true;
		}
		adapter.setItems(items);
	}

	@Override
	public boolean canSnap() {
		return false;
	}

	@Override
	public boolean canDrag() {
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listView != null) {
			listView.setSelectionFromTop(firstVisible, topOffset);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (listView != null) {
			// Example: a first visible row 3 scrolled up 40 pixels gives firstVisible 3 and
			// topOffset -40, which onAttachedToWindow restores exactly; with no child the offset
			// is 0.
			firstVisible = listView.getFirstVisiblePosition();
			View convertView = listView.getChildAt(0);
			topOffset = convertView == null ? 0 : convertView.getTop();
		}
	}
}
