/*
 * Handles the server reply for one page of rebate records requested by RebateListPage.loadPage.
 * loadType is the page number that was requested, so 1 means a fresh load, retry or refresh. On
 * failure it ends the load-more state and, for page 1, swaps the list for the tap-to-reload empty
 * view. On success it parses the JSON array into ActivityBean objects, replaces or extends the
 * page's shared items list, advances pageIndex and notifies the adapter.
 */
package com.c3733.sdk.core.ui.rebate;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ActivityBean;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class RebateListCallback extends ResultCallback {

	private RebateListPage owner;
	private int loadType;

	RebateListCallback(RebateListPage view, int loadType) {
		owner = view;
		this.loadType = loadType;
	}

	@Override
	public final void onFailure(int errCode, String errMsg) {
		if (!TextUtils.isEmpty(errMsg)) {
			SdkUtils.showToast(errMsg);
		}
		owner.listView.finishLoadMore();
		// A failed later page leaves the items already shown in place; only a failed first load
		// hides the list.
		if (loadType == 1) {
			owner.listView.setVisibility(View.INVISIBLE);
			owner.emptyView.setVisibility(View.VISIBLE);
			// A null message becomes an empty first line, so the view still shows the reload hint.
			owner.emptyView.setText((errMsg != null ? errMsg : "") + "\n" + Strings.reloadHint);
		}
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		owner.listView.finishLoadMore();
		owner.emptyView.setVisibility(View.INVISIBLE);
		owner.listView.setVisibility(View.VISIBLE);
		// Items are parsed into a local list first, so a JSONException part way through leaves
		// owner.items untouched.
		List items = new ArrayList();

		if (response.isSuccess()) {
			try {
				JSONArray list = new JSONArray(response.getData());
				int length = list.length();
				for (int i = 0; i < length; i++) {
					items.add(new ActivityBean(list.getJSONObject(i)));
				}
				// Page 1 replaces the existing items, and later pages append; for example, a
				// refresh that returns 5 records leaves exactly 5 items.
				if (loadType == 1) {
					owner.items.clear();
				}
				if (items.size() > 0) {
					owner.items.addAll(items);
					// pageIndex moves to the next page only after a non-empty page, so an empty
					// reply makes the next load-more ask for the same page again.
					owner.pageIndex += 1;
					owner.listView.showLoadMore(false);
				} else {
					// An empty first page hides the footer; an empty later page calls showNoMoreData
					// instead.
					if (loadType == 1) {
						owner.listView.hideFooter();
					} else {
						owner.listView.showNoMoreData();
					}
				}
				owner.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				Logger.logException(e);
			}

		} else {
			SdkUtils.showToast(response.getMessage());
		}
	}
}
