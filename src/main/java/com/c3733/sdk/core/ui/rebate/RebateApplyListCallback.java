/*
 * Handles the reply to one RebateView page request. On success it turns the "list" array into
 * NewsItem objects and adds every item to the all list and to the list for its time type (1, 2 or
 * 3). It then shows only the filter tabs that have items, advances the view's pageIndex after a
 * non-empty page, and notifies all four adapters. A request for page 1 clears the four lists
 * first, and any later page appends to them. Every outcome ends the list's load-more state, and a
 * failure or unsuccessful response is shown as a toast.
 */
package com.c3733.sdk.core.ui.rebate;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.bean.NewsItem;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class RebateApplyListCallback extends ResultCallback {
    /**
     * Holds the page number this request asked for. The value 1 marks a fresh load, which clears
     * the lists before adding.
     */
    private int refresh;
    private RebateView owner;

    RebateApplyListCallback(RebateView rebateView, int page) {
        this.owner = rebateView;
        this.refresh = page;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        // A failure with a null or empty message shows no toast, but it still ends load-more.
        if (!TextUtils.isEmpty(errorMessage)) {
            SdkUtils.showToast(errorMessage);
        }
        this.owner.list.finishLoadMore();
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        JSONArray array;
        this.owner.list.finishLoadMore();
        if (apiResponse.isSuccess()) {
            try {
                array = apiResponse.getJSONArray("list");
                // A response without a "list" array changes nothing, and no adapter is notified.
                if (array != null) {
                    if (this.refresh == 1) {
                        this.owner.allItems.clear();
                        this.owner.level1Items.clear();
                        this.owner.level2Items.clear();
                        this.owner.level3Items.clear();
                    }
                    int length = array.length();
                    List pageItems = new ArrayList();
                    // Every item goes to the "all" list and to the tab of its time type
                    for (int i = 0; i < length; i++) {
                        NewsItem newsItem = new NewsItem(array.getJSONObject(i));
                        pageItems.add(newsItem);
                        // An item whose time type is not 1, 2 or 3 ends up only in the all list.
                        if (newsItem.timeType == 1) {
                            this.owner.level1Items.add(newsItem);
                        } else if (newsItem.timeType == 2) {
                            this.owner.level2Items.add(newsItem);
                        } else if (newsItem.timeType == 3) {
                            this.owner.level3Items.add(newsItem);
                        }
                    }
                    this.owner.tabLevel3.setVisibility(this.owner.level3Items.size() > 0 ? View.VISIBLE : View.GONE);
                    this.owner.tabLevel2.setVisibility(this.owner.level2Items.size() > 0 ? View.VISIBLE : View.GONE);
                    this.owner.tabLevel1.setVisibility(this.owner.level1Items.size() > 0 ? View.VISIBLE : View.GONE);
                    // The tab row follows only the three level lists. If a page holds only items
                    // of other time types, the row stays hidden even though the all list has
                    // items.
                    if (this.owner.level3Items.size() > 0 || this.owner.level2Items.size() > 0 || this.owner.level1Items.size() > 0) {
                        this.owner.listContainer.setVisibility(View.VISIBLE);
                    } else {
                        this.owner.listContainer.setVisibility(View.GONE);
                    }
                    // A non-empty page increments pageIndex, for example from 1 to 2, so the next
                    // load-more asks for the following page. An empty first page hides the footer,
                    // while an empty later page shows the no-more-data state.
                    if (pageItems.size() > 0) {
                        this.owner.allItems.addAll(pageItems);
                        RebateView bannerView = this.owner;
                        bannerView.pageIndex = bannerView.pageIndex + 1;
                        this.owner.list.showLoadMore(false);
                    } else if (this.refresh == 1) {
                        this.owner.list.hideFooter();
                    } else {
                        this.owner.list.showNoMoreData();
                    }
                    // All four adapters are notified because one page can add to every list.
                    this.owner.allAdapter.notifyDataSetChanged();
                    this.owner.level3Adapter.notifyDataSetChanged();
                    this.owner.level2Adapter.notifyDataSetChanged();
                    this.owner.level1Adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // A parse error is only logged. Items already added to the level lists stay, and
                // no adapter is notified.
                Logger.logError(e);
            }
        } else {
            SdkUtils.showToast(apiResponse.getMessage());
        }
    }
}
