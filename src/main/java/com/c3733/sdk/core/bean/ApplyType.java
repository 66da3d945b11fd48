/*
 * Holds an apply-type code and label from JSON; a null object leaves type 0 and typeStr null.
 */
package com.c3733.sdk.core.bean;

import org.json.JSONObject;

/**
 * 申请类型
 */
public final class ApplyType {

    public int type;
    public String typeStr;

    public ApplyType(JSONObject jsonObject) {
        if (jsonObject != null) {
            type = jsonObject.optInt("type");
            typeStr = jsonObject.optString("type_str");
        }

    }
}
