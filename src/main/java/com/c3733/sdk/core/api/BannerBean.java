/*
 * Reads one banner entry (id, title, subtitle, icon and link url) from a JSON object. A null
 * object leaves all fields unset.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

public class BannerBean {

    public int id;
    private String title;
    private String subtitle;
    private String icon;
    public String url;

    public BannerBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Any exception here is logged, and the fields not yet assigned keep their defaults.
            try {
                id = jsonObject.optInt("id");
                title = jsonObject.optString("title");
                subtitle = jsonObject.optString("subtitle");
                icon = jsonObject.optString("icon");
                url = jsonObject.optString("url");
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
