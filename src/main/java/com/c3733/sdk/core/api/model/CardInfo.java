package com.c3733.sdk.core.api.model;

import org.json.JSONObject;

/**
 * A gift card, as the card list, the card detail and the gift rows show it. cardPass is the
 * redeem code: empty until the card is received (getCard answers it as "cardpass").
 */
public class CardInfo {
    public int id;
    public String iconUrl;
    public String title;
    public String subtitle;
    public String content;
    public String usage;
    public String status;
    public long startTime;
    public long endTime;
    public String cardPass;
    public int remainCount;
    public String groupType;
    public String groupTitle;
    public String groupSubtitle;
    public String type;
    public String name;
    public int remainPercent;
    public String groupNumber;
    public String description;
    public String tag;

    public CardInfo(JSONObject json) {
        // With null JSON every field keeps its default.
        if (json != null) {
            id = json.optInt("id");
            iconUrl = json.optString("icon_url");
            title = json.optString("title");
            subtitle = json.optString("subtitle");
            content = json.optString("content");
            usage = json.optString("usage");
            status = json.optString("status");
            startTime = json.optLong("start_time");
            endTime = json.optLong("end_time");
            cardPass = json.optString("cardpass");
            remainCount = json.optInt("remain_count");
            groupType = json.optString("group_type");
            groupTitle = json.optString("group_title");
            groupSubtitle = json.optString("group_subtitle");
            type = json.optString("type");
            name = json.optString("name");
            remainPercent = json.optInt("remain_percent");
            groupNumber = json.optString("group_number");
            description = json.optString("description");
            tag = json.optString("tag");
        }
    }
}
