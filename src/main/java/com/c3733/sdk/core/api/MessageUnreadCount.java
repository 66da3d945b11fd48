/*
 * Parses the feedback and notice unread counts from a JSON string and also offers static URL
 * getters. Each getter builds a URL from the AppConfig base URLs, or prefers a value from
 * SdkConfig and falls back to a built URL or an empty string when that value is empty.
 */
package com.c3733.sdk.core.api;

import android.text.TextUtils;

import com.c3733.sdk.core.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUnreadCount {

    public int feedbackCount;
    public int noticeCount;

    public MessageUnreadCount(String json) {
        JSONObject jsonObject;
        try {
            // Malformed JSON is rethrown as an unchecked RuntimeException, so callers must pass a
            // valid object string.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // fk and tz become 0 when missing.
        feedbackCount = jsonObject.optInt("fk");
        noticeCount = jsonObject.optInt("tz");
    }

    //隐私政策
    public static String getPrivacyUrl() {
        return AppConfig.getInstance().getH5BaseUrl() + "sdk/privacy";
    }

    //用户协议
    public static String getAgreementUrl() {
        return AppConfig.getInstance().getH5BaseUrl() + "sdk/agreement";
    }

    public static String getPlatCoinUrl() {
        String platCoinUrl = SdkConfig.getInstance().ptbUrl;
        // TextUtils.isEmpty covers both null and an empty string, so an unset configured URL falls
        // back to the API base URL plus the platform coin path.
        if (TextUtils.isEmpty(platCoinUrl)) {
            platCoinUrl = AppConfig.getInstance().getApiBaseUrl() + "float.php/float/box/platcoin.html?isNew=1";
        }
        return platCoinUrl;
    }

    public static String getGameCardUrl() {
        String gameCardUrl = SdkConfig.getInstance().cwkUrl;
        if (TextUtils.isEmpty(gameCardUrl)) {
            gameCardUrl = AppConfig.getInstance().getH5BaseUrl() + "h5/game_card/index";
        }
        return gameCardUrl;
    }

    //VIP
    public static String getVipUrl() {
        String vipUrl = SdkConfig.getInstance().svipUrl;
        if (TextUtils.isEmpty(vipUrl)) {
            vipUrl = AppConfig.getInstance().getH5BaseUrl() + "h5/vip/index";
        }
        return vipUrl;
    }

    public static String getServiceUrl() {
        // This getter and the three after it have no built fallback, and they return an empty
        // string rather than null when unset.
        String serviceUrl = SdkConfig.getInstance().moreUrl;
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "";
        }
        return serviceUrl;
    }

    //客服中心
    public static String getSupportUrl() {
        String supportUrl = SdkConfig.getInstance().kefuUrl;
        if (TextUtils.isEmpty(supportUrl)) {
            supportUrl = "";
        }
        return supportUrl;
    }

    public static String getForumUrl() {
        String forumUrl = SdkConfig.getInstance().recycleUrl;
        if (TextUtils.isEmpty(forumUrl)) {
            forumUrl = "";
        }
        return forumUrl;
    }

    public static String getCommunityUrl() {
        String communityUrl = SdkConfig.getInstance().feedbackUrl;
        if (TextUtils.isEmpty(communityUrl)) {
            communityUrl = "";
        }
        return communityUrl;
    }

    @Override
    public String toString() {
        return "BeanMessageUnreadCount{" +
                "feedbackCount=" + feedbackCount +
                ", noticeCount=" + noticeCount +
                '}';
    }
}
