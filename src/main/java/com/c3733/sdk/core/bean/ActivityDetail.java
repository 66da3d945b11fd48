/*
 * Turns one activity-detail JSON object into fields. Plain strings are copied as they are, classId
 * defaults to "1" and payRebate defaults to 100. A price table is built from "vip_price" with a
 * header row in front, action text is taken from the first notice, and the nested "news_groups"
 * arrays are flattened into one list of NewsItem. One catch covers the whole parse: if a step
 * throws, the error is logged, fields set before it keep their values and later ones stay at their
 * defaults. ActivityRepository reads classId, payRebate and priceLevels.
 */
package com.c3733.sdk.core.bean;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情
 */
public final class ActivityDetail {

    private String detailId;
    private String appId;
    private String title;
    private String titlePic;
    private String activity;
    private String kefuQqUrl;
    private String newsText;
    private String smallText;

    public String classId;

    public int payRebate;
    private boolean hasCoupon;

    /**
     * Rows of DensityUtils with leftText and rightText. When "vip_price" has entries, row 0 is a
     * header and the data rows follow it.
     */
    public List priceLevels;
    private String actionText;
    private List newsGroups;

    public ActivityDetail(JSONObject jsonObject) {

        try {
            // Created before any parsing, so the list is non-null whenever the constructor
            // finishes, even when a later step throws.
            priceLevels = new ArrayList();
            detailId = jsonObject.optString("id");
            appId = jsonObject.optString("app_id");
            title = jsonObject.optString("title");
            titlePic = jsonObject.optString("titlepic");
            activity = jsonObject.optString("activity");
            kefuQqUrl = jsonObject.optString("kefu_qq_url");
            newsText = jsonObject.optString("newstext");
            smallText = jsonObject.optString("smalltext");
            // If "classid" is absent it defaults to "1", the same default
            // ActivityRepository.getClassId returns before any detail is loaded.
            classId = jsonObject.optString("classid", "1");

            // If "pay_rebate" is absent it defaults to 100, and ActivityRepository.canRebate needs
            // a value below 100.
            payRebate = jsonObject.optInt("pay_rebate", 100);
            hasCoupon = jsonObject.optBoolean("has_coupon");

            JSONArray vipPay = jsonObject.optJSONArray("vip_price");

            if (vipPay != null && vipPay.length() > 0) {

                int count = vipPay.length();
                for (int i = 0; i < count; i++) {

                    // 表头行
                    if (i == 0) {
                        // The header row is added only once, before the first level, so two price
                        // levels give three rows.
                        DensityUtils levels = new DensityUtils();
                        levels.leftText = Strings.priceLevelTitle;
                        levels.rightText = "RMB";

                        priceLevels.add(levels);
                    }

                    // getJSONObject throws if an entry is not an object, which ends the whole
                    // parse and leaves notices and news groups unread.
                    JSONObject levelObj = vipPay.getJSONObject(i);
                    DensityUtils levels = new DensityUtils();
                    levels.leftText = levelObj.optString("level_title");
                    levels.rightText = levelObj.optString("recharge");
                    priceLevels.add(levels);
                }

            }

            JSONArray notices = jsonObject.optJSONArray("notices");

            if (notices != null && notices.length() != 0) {

                // Only the first notice is read. getInt and getString throw when their key is
                // missing, and that skips the news_groups parse.
                JSONObject noticeObj = notices.getJSONObject(0);
                int actionCode = noticeObj.getInt("action_code");
                if (actionCode == 1) {
                    actionText = noticeObj.getString("action_text");
                }

            }

            JSONArray groups = jsonObject.optJSONArray("news_groups");
            if (groups != null && groups.length() > 0) {

                // Created only when groups exist, so newsGroups stays null for an absent or empty
                // "news_groups".
                newsGroups = new ArrayList();
                int count = groups.length();
                for (int i = 0; i < count; i++) {

                    // Each group is itself an array of items, flattened in order; [[a,b],[c]]
                    // gives the three items a, b, c.
                    JSONArray groupNews = groups.getJSONArray(i);
                    if (groupNews != null && groupNews.length() != 0) {

                        int newsCount = groupNews.length();
                        for (int j = 0; j < newsCount; j++) {
                            NewsItem group = new NewsItem(groupNews.getJSONObject(j));
                            newsGroups.add(group);
                        }

                    }

                }

            }

        } catch (Exception ex) {
            Logger.logError(ex);
        }

    }


}
