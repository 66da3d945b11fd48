/*
 * Applies the reply for one page of notices to NoticeListView. Failures show a toast and, for the
 * first page, put the error into the empty view. Successes parse the data as a JSON array of
 * MessageBean, replace or append the owner's items, advance its page and set the footer. pageType
 * holds the page number that was requested, so 1 is the first page.
 */
package com.c3733.sdk.core.ui.rebate;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageBean;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NoticeListCallback extends ResultCallback {

	private NoticeListView owner;
	private int pageType;

	NoticeListCallback(NoticeListView owner, int index) {
		this.owner = owner;
		this.pageType = index;
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		if (!TextUtils.isEmpty(errorMessage)) {
			SdkUtils.showToast(errorMessage);
		}
		owner.listView.finishLoadMore();
		if (pageType == 1) {
			owner.listView.setVisibility(View.INVISIBLE);
			owner.emptyView.setVisibility(View.VISIBLE);
			// Example: the message "Timeout" gives "Timeout\n" plus the empty text; a null message
			// still leaves a leading line break before the empty text.
			owner.emptyView.setText((errorMessage != null ? errorMessage : "") + "\n" + Strings.emptyText);
		}
	}

	@Override
	public void onSuccess(ApiResponse response) {
		owner.listView.finishLoadMore();
		owner.emptyView.setVisibility(View.INVISIBLE);
		owner.listView.setVisibility(View.VISIBLE);

		List<MessageBean> current = new ArrayList<>();
		if (response.isSuccess()) {
			try {
				// The data field must itself be JSON array text; anything else throws
				// JSONException, which is only logged.
				JSONArray listArray = new JSONArray(response.getData());
				int count = listArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject itemJson = listArray.getJSONObject(i);
					current.add(new MessageBean(itemJson));
				}
				// the first page replaces the items shown so far
				if (pageType == 1) {
					owner.items.clear();
				}
				if (current.size() > 0) {
					owner.items.addAll(current);
					// page advances only after a non-empty reply, so it names the next page the
					// load-more listener requests.
					owner.page++;
					owner.listView.showLoadMore(false);
				} else {
					if (pageType == 1) {
						// An empty first page hides the footer; an empty later page shows
						// no-more-data instead.
						owner.listView.hideFooter();
					} else {
						owner.listView.showNoMoreData();
					}
				}
				owner.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				Logger.logError(e);
			}

		} else {
			SdkUtils.showToast(response.getMessage());
		}
	}
}
