/*
 * Handles one page of payment records for the list: on success it parses the response data as a
 * JSON array into AppChecker records, then replaces the list contents when loadMode is 1 and
 * appends to them otherwise. It then advances pageIndex, sets the loader footer and notifies the
 * adapter. Both callbacks first end the loader's load-more state, and failures only show a toast.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.text.TextUtils;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecordListCallback extends ResultCallback {

    private PayCallback listView;
    private int loadMode;

    RecordListCallback(PayCallback listView, int loadMode) {
        this.listView = listView;
        this.loadMode = loadMode;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            SdkUtils.showToast(errMsg);
        }
        // Runs even when errMsg is empty, so the footer leaves its loading state after a failure
        // too.
        listView.loader.finishLoadMore();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        listView.loader.finishLoadMore();
        List<AppChecker> newData = new ArrayList<>();
        if (response.isSuccess()) {
            try {
                // Every element is parsed before the list is touched, so one malformed element
                // drops the whole page and leaves records unchanged.
                JSONArray list = new JSONArray(response.getData());
                int count = list.length(), i;
                JSONObject json;
                AppChecker record;
                for (i = 0; i < count; i++) {
                    json = list.getJSONObject(i);
                    record = new AppChecker();

                    // optString gives an empty string for a missing key.
                    record.orderNo = json.optString("a");
                    record.amount = json.optString("b");
                    record.roleName = json.optString("c");
                    record.createTime = json.optString("d");
                    record.remark = json.optString("game_name");
                    // A missing or non-1 closed value counts as open.
                    record.closed = json.optInt("closed") == 1;

                    newData.add(record);
                }
                // 1 表示刷新，先清空旧数据
                if (loadMode == 1) {
                    listView.records.clear();
                }
                if (newData.size() > 0) {
                    listView.records.addAll(newData);
                    // pageIndex rises only when a page brings at least one record.
                    listView.pageIndex++;

                    listView.loader.showLoadMore(false);
                } else {
                    // An empty refresh means there are no records at all, so the footer is hidden;
                    // an empty load-more page shows the no-more-data footer instead.
                    if (loadMode == 1) {
                        listView.loader.hideFooter();
                    } else {
                        listView.loader.showNoMoreData();
                    }
                }
                listView.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Logger.logException(e);
                SdkUtils.showToast(Strings.parseErrorText);
            }
        } else {
            SdkUtils.showToast(response.getMessage());
        }
    }
}
