/*
 * Holds one feedback message parsed from JSON: type name, push text, content, game name and a read
 * flag stored as an int.
 */
package com.c3733.sdk.core.api;

import org.json.JSONObject;

public class FeedbackBean {

    public String typeName;
    public String pushContent;
    public String content;
    public String gameName;
    public int readStatus;

    public FeedbackBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            typeName = jsonObject.optString("type_name");
            pushContent = jsonObject.optString("push_content");
            content = jsonObject.optString("content");
            gameName = jsonObject.optString("game_name");
            // read is taken as an int and becomes 0 when missing or not numeric.
            readStatus = jsonObject.optInt("read");
        }
    }

    @Override
    public String toString() {
        // Only content, typeName and pushContent appear in the text, not gameName or readStatus.
        return "BeanFeedback{" +
                "content='" + content + '\'' +
                ", typeName='" + typeName + '\'' +
                ", pushContent='" + pushContent + '\'' +
                '}';
    }
}
