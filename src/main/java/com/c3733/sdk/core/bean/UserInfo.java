/*
 * Holds the signed-in user's profile in one instance created when the class loads. parseUserInfo
 * overwrites it from a server object and sets success, and clear resets it. After a parse, the
 * locally saved account found by username through AccountStore gets the new avatar and is saved
 * again. That account type is the separate util UserInfo class.
 */
package com.c3733.sdk.core.bean;

import android.text.TextUtils;

import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

/**
 * 用户信息
 */
public final class UserInfo {

    private static final UserInfo instance = new UserInfo();

    public String avatar;
    public String username;
    public String nickname;
    private String userId;
    public String mobile;
    /**
     * True only when a parse got through its field reads; null input, an exception or clear set it
     * to false.
     */
    public boolean success;
    public int authStatus;
    public String ptb;
    public boolean official;

    public boolean svip;
    public long svipTime;

    public int cwkRemainDays;
    public int cwkMember;

    private UserInfo() {

    }

    public static UserInfo getInstance() {
        return instance;
    }

    public static void parseUserInfo(JSONObject remoteObj) {

        if (remoteObj == null) {
            // Null input only clears success; every other field keeps its earlier value.
            instance.success = false;
            Logger.logWithTag("parseUserInfo", "userInfo is null");
        } else {
            try {
                String avatar = remoteObj.optString("avatar");
                instance.avatar = avatar;
                instance.username = remoteObj.optString("username");
                instance.nickname = remoteObj.optString("nickname");
                instance.userId = remoteObj.optString("user_id");
                instance.mobile = remoteObj.optString("mobile");
                instance.ptb = remoteObj.optString("ptb");
                String strIsOfficial = remoteObj.optString("is_official");
                // Read as a string, so both "true" and "1" count as official; any other value,
                // such as "0" or "false", gives false.
                instance.official = "true".equals(strIsOfficial) || "1".equals(strIsOfficial);
                instance.authStatus = 0;
                instance.success = true;

                // optInt gives 0 when "auth_status" is absent, which matches the reset just above.
                instance.authStatus = remoteObj.optInt("auth_status");

                instance.svip = remoteObj.optBoolean("is_svip");

                // svipTime is updated only for SVIP users, so a non-SVIP parse keeps the earlier
                // svipTime.
                if (instance.svip) {
                    instance.svipTime = remoteObj.optLong("sviptime");
                }

                instance.cwkRemainDays = remoteObj.optInt("cwk_remain_days");
                instance.cwkMember = remoteObj.optInt("is_cwk_member");

                // The username is passed as the lookup key. The saved local account's avatar
                // is updated only when a non-empty avatar arrived.
                com.c3733.sdk.core.util.UserInfo userInfo = AccountStore.findByUsername(instance.username);

                // 同步本地保存账号的头像
                if (userInfo != null && !TextUtils.isEmpty(avatar)) {
                    userInfo.avatar = avatar;
                    AccountStore.saveAccount(userInfo);
                }

            } catch (Exception ex) {
                Logger.logError(ex);
                // Fields assigned before the failure keep their new values even though success
                // drops back to false.
                instance.success = false;
            }
        }

    }

    /**
     * 清空信息
     */
    public static void clear() {
        instance.avatar = null;
        instance.username = null;
        instance.nickname = null;
        instance.userId = null;
        instance.mobile = null;
        // ptb resets to "0" rather than null, unlike the other string fields.
        instance.ptb = "0";
        instance.official = false;
        instance.authStatus = 0;
        instance.success = false;
        instance.svip = false;
        instance.svipTime = 0;
        instance.cwkRemainDays = 0;
        instance.cwkMember = 0;
    }

    @Override
    public final String toString() {
        // Writes the fields as key=value pairs joined by "&"; avatar, official and the svip and
        // cwk fields are left out.
        String builder = "success=" + success + "&username=" + username + "&nickname=" + nickname + "&user_id=" + userId + "&mobile=" + mobile +
                "&ptb=" + ptb + "&auth_status=" + authStatus;
        return builder;
    }
}
