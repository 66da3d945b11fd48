/*
 * Caches activity data from API responses in one shared instance. loadDetail builds the coupon and
 * detail, and loadRewards and loadNewsList each rebuild their list. The query methods work from
 * whatever has been loaded and give defaults before that: false, "1" or null. A null or
 * unsuccessful response returns early and keeps the earlier state.
 */
package com.c3733.sdk.core.bean;

import com.c3733.sdk.core.api.BannerBean;
import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动信息缓存对象
 */
public final class ActivityRepository {

    private static ActivityRepository instance;

    private ActivityDetail detail;
    private Coupon coupon;
    private List rewards;
    private List newsList;

    private ActivityRepository() {
    }

    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static ActivityRepository getInstance() {
        if (instance == null) {
            instance = new ActivityRepository();
        }

        return instance;
    }

    /**
     * 获取活动详情
     */
    public final void loadDetail(ApiResponse response) {

        if (response == null || !response.isSuccess()) {
            return;
        }

        try {
            // Both objects are fetched before either field changes, so if a lookup throws, the
            // earlier coupon and detail stay. Coupon is then replaced before detail.
            JSONObject detailObj = response.getJSONObject("detail");
            JSONObject couponObj = response.getJSONObject("coupon");
            coupon = new Coupon(couponObj);
            detail = new ActivityDetail(detailObj);
        } catch (Exception ex) {
            Logger.logError(ex);
        }

    }

    public final void loadRewards(ApiResponse response) {

        if (response == null || !response.isSuccess()) {
            return;
        }

        try {
            JSONObject content = response.getDataJson();
            JSONArray list = content.optJSONArray("list");

            // A fresh list replaces the old one even when "list" is absent, so a successful
            // response with no list leaves rewards empty. If getDataJson's result makes the line
            // above throw, the earlier rewards stay.
            rewards = new ArrayList();
            if (list != null && list.length() > 0) {
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    JSONObject imgObj = list.optJSONObject(i);
                    BannerBean item = new BannerBean(imgObj);
                    rewards.add(item);
                }
            }

        } catch (Exception ex) {
            Logger.logError(ex);
        }

    }

    public final boolean canRebate() {
        if (detail == null) {
            return false;
        }
        // Class "107" never rebates. Otherwise payRebate must be below 100. For example, class "1"
        // with 90 gives true, class "1" with 100 gives false, and class "107" with 90 gives false.
        return !"107".equals(detail.classId) && detail.payRebate < 100;
    }

    public final String getClassId() {
        return detail == null ? "1" : detail.classId;
    }

    public final void loadNewsList(ApiResponse response) {

        if (response == null || !response.isSuccess()) {
            return;
        }

        try {
            JSONObject content = response.getDataJson();
            JSONArray list = content.optJSONArray("list");
            // Works like loadRewards: a successful response always swaps in a new list, possibly
            // an empty one.
            newsList = new ArrayList();
            if (list != null && list.length() > 0) {
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    JSONObject newsObj = list.optJSONObject(i);
                    NewsItem item = new NewsItem(newsObj);
                    newsList.add(item);
                }
            }
        } catch (Exception ex) {
            Logger.logError(ex);
        }

    }

    public final List getPriceLevels() {
        // Returns the detail's own list, or null before any detail is loaded.
        return detail == null ? null : detail.priceLevels;
    }

    /**
     * Returns null when no news is loaded or the list is empty. Otherwise it returns a new list,
     * possibly empty, of items whose end time is still ahead.
     */
    public final List getActiveNews() {

        List list = null;

        if (newsList != null && newsList.size() != 0) {

            list = new ArrayList();

            for (NewsItem item : (List<NewsItem>) newsList) {
                // The current time is taken in whole seconds. With now at 1,700,000,000, an end
                // time of 1,700,000,100 is kept, and an item without "activity_endtime" (read as
                // 0) is dropped.
                boolean isActive = item.activityEndTime > System.currentTimeMillis() / 1000;
                if (isActive) {
                    list.add(item);
                }
            }

        }

        return list;
    }

    public final List getRewards() {
        return rewards;
    }


    public final boolean hasCoupon() {

        boolean hasCoupon = false;

        if (coupon != null) {
            // Counts both fields, so available 0 with bonus 2 gives true and 0 with 0 gives false.
            hasCoupon = coupon.available + coupon.bonus > 0;
        }

        return hasCoupon;
    }


}
