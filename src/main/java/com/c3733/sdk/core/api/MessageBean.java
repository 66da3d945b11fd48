/*
 * Holds one message entry parsed from JSON: icon, title, description, creation time, read flag and
 * id.
 */
package com.c3733.sdk.core.api;

import org.json.JSONObject;

public class MessageBean {
    public MessageBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            iconUrl = jsonObject.optString("gamepic");
            title = jsonObject.optString("title");
            content = jsonObject.optString("desc");
            createTime = jsonObject.optLong("create_time");
            // A missing read key counts as read (true). create_time becomes 0 when absent.
            read = jsonObject.optBoolean("read", true);
            id = jsonObject.optString("id");
        }
    }

    public String iconUrl;
    public String title;
    public long createTime;
    public String content;
    public boolean read;
    public String id;

    @Override
    public String toString() {
        return "BeanMessage{" +
                "iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", time=" + createTime +
                ", content='" + content + '\'' +
                ", read=" + read +
                ", id='" + id + '\'' +
                '}';
    }
}
