/*
 * Holds one activity entry read from a JSON object, copying its top-level fields and the nested
 * game_info and role_info objects into fields for display.
 */
package com.c3733.sdk.core.api;

import org.json.JSONObject;

public class ActivityBean {

    public String activityTitle;            // 活动名字
    public String thresholdText;          // 门槛
    public String statusText;
    public String statusColor;

    public String roleId;                 // 角色ID
    public int status;

    public String card;
    public String rejection;

    public String gameTitle;
    private String gameId;
    private String xhId;
    public String gameTitlePic;         // 游戏icon

    // 角色信息
    public String roleName;
    public String roleAreaName;

    public String sendText;

    public ActivityBean(JSONObject jsonObject) {
        // A null object leaves every field at its default, meaning null strings and a zero status.
        // For a present object, optString gives an empty string and optInt gives 0 for a missing
        // key, so those fields are never null.
        if (jsonObject != null) {
            activityTitle = jsonObject.optString("activity_title");
            thresholdText = jsonObject.optString("threshold_text");
            statusText = jsonObject.optString("status_str");
            statusColor = jsonObject.optString("status_color");
            roleId = jsonObject.optString("role_id");
            status = jsonObject.optInt("status");
            gameId = jsonObject.optString("game_id");

            xhId = jsonObject.optString("xh_id");
            card = jsonObject.optString("card");
            rejection = jsonObject.optString("rejection");
            sendText = jsonObject.optString("send_str");


            // The nested objects are optional. When game_info or role_info is absent, the matching
            // title, icon, name and area fields stay null rather than empty.
            JSONObject gameInfo = jsonObject.optJSONObject("game_info");
            if (gameInfo != null) {
                gameTitle = gameInfo.optString("title");
                gameTitlePic = gameInfo.optString("titlepic");
            }

            JSONObject roleInfo = jsonObject.optJSONObject("role_info");
            if (roleInfo != null) {
                roleName = roleInfo.optString("name");
                roleAreaName = roleInfo.optString("role_area_name");
            }

        }
    }

}
