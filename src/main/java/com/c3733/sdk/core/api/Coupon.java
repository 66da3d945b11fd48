package com.c3733.sdk.core.api;

import org.json.JSONObject;

/**
 * A coupon as the coupon lists and the coupon detail show it; the game detail's coupon summary
 * (available, bonus) uses the same class. Also holds the box-app download link.
 */
public class Coupon {
    public int id;
    public int cardId;
    /** 1 = SVIP coupon. */
    public int type;
    public String amount;
    public String unit;
    public String validity;
    public String description;
    public String notice;
    public String condition;
    public long expireTime;
    public boolean received;
    public String faceValue;
    public String price;
    public String priceSuffix;
    public String valueDesc;
    public long value;
    public String expiry;
    public int available;
    public int bonus;

    public Coupon(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");
            cardId = json.optInt("card_id");
            type = json.optInt("type");
            amount = json.optString("amount");
            unit = json.optString("unit");
            validity = json.optString("validity");
            description = json.optString("description");
            notice = json.optString("notice");
            condition = json.optString("condition");
            expireTime = json.optLong("expire_time");
            received = json.optBoolean("received");
            faceValue = json.optString("face_value");
            price = json.optString("price");
            priceSuffix = json.optString("price_suffix");
            valueDesc = json.optString("value_desc");
            value = json.optLong("value");
            expiry = json.optString("expiry");
            available = json.optInt("available");
            bonus = json.optInt("bonus");
        }
    }

    /** The box app's download page. */
    public static String getDownloadUrl() {
        return AppConfig.getInstance().getH5BaseUrl() + "h5/box/download";
    }
}
