/*
 * Reads a pop-up ad from the pop_ad object of an API response and also offers two static URL
 * builders on the API base URL.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.view.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PopAdBean {

    private String text;
    public String extraId;
    public String webUrl;
    public String bgImgUrl;
    public int popType;
    public long updateTime;
    public int actionCode;

    public PopAdBean(ApiResponse bean) {
        JSONObject jsonObject = bean.getJSONObject("pop_ad");
        // With no pop_ad object all fields stay at their defaults. When it exists every key is
        // required, because the strict getters throw on a missing key and the JSONException is
        // rethrown unchecked, so construction fails.
        if (jsonObject != null) {
            try {
                text = jsonObject.getString("text1");
                extraId = jsonObject.getString("extra_id");
                webUrl = jsonObject.getString("web_url");
                bgImgUrl = jsonObject.getString("bg_img_url");
                popType = jsonObject.getInt("pop_type");
                updateTime = jsonObject.getLong("update_time");
                actionCode = jsonObject.getInt("action_code");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    //登录地址
    public static String getLoginUrl() {
        // No separator is added, so the base URL must end with a slash for a well-formed path.
        return AppConfig.getInstance().getApiBaseUrl() + "sdk/login.php";
    }

    //用户协议
    public static String getHelpAgreementUrl() {
        return AppConfig.getInstance().getApiBaseUrl() + "float.php/float/help/agreement";
    }

    /**
     * actionCode is not included in the text.
     */
    @Override
    public String toString() {
        return "BeanPopAd{" +
                "text='" + text + '\'' +
                ", extraId='" + extraId + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", bgImgUrl='" + bgImgUrl + '\'' +
                ", popType=" + popType +
                ", updateTime=" + updateTime +
                '}';
    }
}
