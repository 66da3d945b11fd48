/*
 * Maps one news or activity JSON object onto fields. An absent key gives 0 for numbers and an
 * empty string for text, as optInt, optLong and optString return. The no-argument constructor
 * leaves every field at its default, including a null applyType.
 */
package com.c3733.sdk.core.bean;

import org.json.JSONObject;

/**
 * 活动列表信息
 */
public final class NewsItem {

    public int newsId;
    private int classId;
    private int onClick;
    public String titleUrl;
    public String title;
    public String prizesInfo;
    private long newsTime;
    private String titlePic;
    public String titleGame;
    private String smallText;
    public String className;
    private String writer;
    private String source;
    private String newsText;
    private String shareTitle;
    private String shareUrl;

    private String tagColor;

    private long activityStartTime;
    /**
     * ActivityRepository.getActiveNews compares this value with the current time in seconds. It is
     * 0 when the key is absent.
     */
    public long activityEndTime;

    public int timeType;
    public ApplyType applyType;

    public NewsItem() {
        super();
    }

    public NewsItem(JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            newsId = jsonObject.optInt("id");
            classId = jsonObject.optInt("classid");
            onClick = jsonObject.optInt("onclick");
            titleUrl = jsonObject.optString("titleurl");

            title = jsonObject.optString("title");

            prizesInfo = jsonObject.optString("prizes_info");

            newsTime = jsonObject.optLong("newstime");

            titlePic = jsonObject.optString("titlepic");
            titleGame = jsonObject.optString("titlegame");
            smallText = jsonObject.optString("smalltext");
            className = jsonObject.optString("class_name");
            writer = jsonObject.optString("writer");
            source = jsonObject.optString("befrom");
            newsText = jsonObject.optString("newstext");

            shareTitle = jsonObject.optString("share_title");
            shareUrl = jsonObject.optString("share_url");
            tagColor = jsonObject.optString("tag_color");
            activityStartTime = jsonObject.optLong("activity_starttime");
            activityEndTime = jsonObject.optLong("activity_endtime");
            timeType = jsonObject.optInt("time_type");
            // Always assigned by this constructor, so applyType is non-null even without
            // "apply_type", in which case its type is 0.
            applyType = new ApplyType(jsonObject.optJSONObject("apply_type"));
        }

    }

    /**
     * True only for code 1. applyType must be non-null, which holds only for items built from a
     * non-null JSON object.
     */
    public final boolean isApplyEnabled() {
        return applyType.type == 1;
    }

}
