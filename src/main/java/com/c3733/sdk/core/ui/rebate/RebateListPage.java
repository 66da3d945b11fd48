/*
 * Shows one filtered list of rebate records, selected by type, with pull-to-refresh, load-more
 * paging and a tap-to-retry empty view. The constructor builds the views and immediately requests
 * page 1. loadPage passes the page number to RebateListCallback, which fills the shared items
 * list, advances pageIndex and toggles the empty view. RefreshListener and LoadMoreListener read
 * and write pageIndex and call loadPage. The scroll position is saved on detach and restored on
 * attach, so the list keeps its place when it is removed and re-added.
 */
package com.c3733.sdk.core.ui.rebate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.dialog.list.SimpleAdapter;
import com.c3733.sdk.core.ui.floatview.view.DragStateChecker;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public final class RebateListPage extends BaseScreenLayout implements DragStateChecker {

	/**
	 * Backing list owned by this page, shared with the adapter and filled by RebateListCallback.
	 */
	List items;
	TextView emptyView;
	SimpleAdapter adapter;
	PullRefreshListView listView;
	/**
	 * Next page to request: set to 1 on a first load, a retry or a refresh, and increased by the
	 * callback after each non-empty page.
	 */
	int pageIndex = 1;
	private int type;
	private int scrollPosition;
	/**
	 * First visible row and its top offset, saved on detach for setSelectionFromTop on attach.
	 */
	private int scrollOffset;

	public RebateListPage(Context context, int type) {
		super(context);
		this.type = type;
		setBackgroundColor(0xfff2f2f2);
		emptyView = ApiResponse.createSimpleTextView(context, Strings.reloadHint, Color.GRAY, getPixelWith750(26));
		emptyView.setVisibility(GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT
		);
		addView(emptyView, params);
		// The empty view starts hidden; after a failed first load it shows the error, and tapping
		// it reloads from page 1.
		emptyView.setOnClickListener(this);
		listView = new PullRefreshListView(context);
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setClipToPadding(false);
		items = new ArrayList();
		adapter = new SimpleAdapter(getContext(), items);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnLoadMoreListener(new LoadMoreListener(this));
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT
		);
		addView(listView, params);
		pageIndex = 1;
		// Loading starts during construction, so each page fetches its list as soon as it is
		// created.
		loadPage(pageIndex);
	}

	@Override
	protected final void onBind() {
	}

	@Override
	protected final void initViews(Context context) {
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	public final boolean canDrag() {
		// Both DragStateChecker methods return false, so this page never allows dragging or
		// snapping.
		return false;
	}

	@Override
	public final boolean canSnap() {
		return false;
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listView != null) {
			listView.setSelectionFromTop(scrollPosition, scrollOffset);
		}
	}

	@Override
	public final void onClick(View targetView) {
		if (targetView == emptyView) {
			emptyView.setVisibility(INVISIBLE);
			pageIndex = 1;
			loadPage(pageIndex);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (listView != null) {
			//记录当前的位置
			scrollPosition = listView.getFirstVisiblePosition();
			View view = listView.getChildAt(0);
			// The first child's top is zero or negative when that row is partly scrolled off;
			// restoring it keeps the exact pixel position instead of snapping to the row's start.
			scrollOffset = (view == null) ? 0 : view.getTop();
		}
	}

	void loadPage(int page) {
		// The page number also goes to the callback as loadType, which is how the callback tells a
		// first load (1) from a later page.
		SdkApiClient.getRebateList(type, page, new RebateListCallback(this, page));
	}
}
