package com.c3733.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.SDKUtil;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import org.json.JSONObject;

/** Server-provided configuration plus settings persisted in the "sdk_config" preferences. */
public final class SdkConfig {

    private static final SdkConfig instance = new SdkConfig();
    /**
     * This is captured once when the class loads, so GameSDK must already hold a context before
     * any SdkConfig member is first used. Later context changes are not seen through this field.
     */
    private static Context appContext = GameSDK.defaultSDK().getContext();
    /** "state" value from the server config. */
    public String state;
    /** "first_time" value from the server config. */
    public long firstTime;
    /** Whether the server reported "illegal" as 1. */
    public boolean illegal;
    public boolean reserved;
    /** Whether speedup is enabled by the server. */
    public boolean speedupEnabled = false;
    /** Explanation text for the speedup option. */
    public String speedupExplain = "";
    /** "require_bind" value from the server config, 2 by default. */
    public int requireBind = 2;
    /** Game id reported by the server. */
    public String gameId;
    /** "record_time" value from the server config. */
    public long recordTime;
    /** Whether quick registration is allowed. */
    public boolean quickReg;
    /** "access_tracking_io" flag from the server. */
    public boolean accessTrackingIo;
    /** Platform coin URL. */
    public String ptbUrl;
    /** Gold URL. */
    private String goldUrl;
    /** SVIP URL. */
    public String svipUrl;
    /** "cwk_url" value from the server. */
    public String cwkUrl;
    /** "More" page URL. */
    public String moreUrl;
    /** Recycle URL. */
    public String recycleUrl;
    /** Customer service URL. */
    public String kefuUrl;
    /** Feedback URL. */
    public String feedbackUrl;
    /** Lazily loaded update library version. */
    private Version libVersion;

    private SdkConfig() {
    }

    /** @return Whether the TouTiao content has not yet been shown today. */
    public static boolean isTouTiaoDue() {
        // Any stored string other than today's date counts as due, including no stored value. This
        // turns true again once the date from AppUtil changes.
        return !AppUtil.getCurrentDate().equals(PreferenceHelper
                .readString(appContext, "sdk_config", "tou_tiao_shown_date"));
    }

    /** Records today as the date the TouTiao content was shown. */
    public static void markTouTiaoShown() {
        // Writes the same AppUtil date string that isTouTiaoDue compares with, so the check stays
        // false for the rest of that date.
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config",
                "tou_tiao_shown_date", AppUtil.getCurrentDate());
    }

    /** @return Stored user count, 10 by default. */
    public static int getUserCount() {
        return PreferenceHelper.readInt(appContext, "sdk_config", "user_count", 10);
    }

    /** @return Country dial prefix (default "86"). */
    public static String getCountryCode() {
        return PreferenceHelper.readString(appContext, "sdk_config", "country_code", "86");
    }

    /** @return Whether the user has agreed to the agreement. */
    public static boolean isAgreementAccepted() {
        return PreferenceHelper.readBoolean(appContext, "sdk_config", "is_agree_agreement", false);
    }

    /** Returns the shared instance. */
    public static SdkConfig getInstance() {
        return instance;
    }

    /** Stores the "can not go to box" flag. */
    public static void setCanNotGoToBox(int value) {
        PreferenceHelper.write(appContext, "sdk_config", "can_not_go_to_box", value);
    }

    /** Stores the float view position for portrait or landscape. */
    public static void savePosition(int x, int y, boolean portrait) {
        // Portrait and landscape use separate keys. The portrait y key is "position__y", with two
        // underscores, and getPosition must read that exact key.
        PreferenceHelper.write(appContext, "sdk_config", portrait ? "position_x" : "position_x_horizontal", x);
        PreferenceHelper.write(appContext, "sdk_config", portrait ? "position__y" : "position_y_horizontal", y);
    }

    /** Stores the heartbeat interval. */
    public static void setHeartbeat(long seconds) {
        PreferenceHelper.write(appContext, "sdk_config", "heartbeat", seconds);
    }

    /** Copies the server configuration into the shared instance; errors are logged. */
    public static void applyConfig(ApiResponse response) {
        if (response == null) return;
        try {
            // Fields are assigned one by one. An exception from any lookup leaves the earlier
            // fields updated and the later ones, including recordTime, at their previous values.
            JSONObject config = response.getJSONObject("config");
            // Values inside "config" use opt* lookups with defaults. The top-level values come
            // from ApiResponse getters.
            instance.speedupEnabled = config.optBoolean("enable_speedup");
            instance.speedupExplain = config.optString("enable_speedup_explain");
            instance.state = config.optString("state");
            instance.firstTime = config.optLong("first_time");
            // A missing require_bind gives the same 2 as the field initializer.
            instance.requireBind = config.optInt("require_bind", 2);
            instance.gameId = response.getString("game_id");
            // Only an exact 1 counts as true, here and for quick_reg. Any other number gives
            // false.
            instance.illegal = response.getInt("illegal") == 1;
            instance.quickReg = response.getInt("quick_reg") == 1;
            instance.accessTrackingIo = response.getBoolean("access_tracking_io", false);
            instance.ptbUrl = response.getString("ptb_url");
            instance.goldUrl = response.getString("gold_url");
            instance.svipUrl = response.getString("svip_url");
            instance.cwkUrl = response.getString("cwk_url");
            instance.moreUrl = response.getString("more_url");
            instance.recycleUrl = response.getString("recycle_url");
            instance.kefuUrl = response.getString("kefu_url");
            instance.feedbackUrl = response.getString("feedback_url");
            instance.recordTime = config.optLong("record_time");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /** Stores the RSA public key. */
    public static void saveRsaKey(String value) {
        Logger.logDebug("save publish key", value);
        PreferenceHelper.write(appContext, "sdk_config", "rsa", value);
    }

    /** Stores the auto-login flag. */
    public static void setAutoLogin(boolean value) {
        PreferenceHelper.write(appContext, "sdk_config", "auto_login", value);
    }

    /** Returns the stored device UUID, generating and storing one if missing. */
    public static String getUuid() {
        Context context = GameSDK.defaultSDK().getContext();
        // A UUID is generated only when none is stored, then persisted so later calls return the
        // same value.
        String value = PreferenceHelper.readString(context, "sdk_config", "uuid", null);
        if (TextUtils.isEmpty(value)) {
            value = AppUtil.getDeviceUuid(context);
            PreferenceHelper.write(context, "sdk_config", "uuid", value);
        }
        return value;
    }

    /** Stores the last used login type. */
    public static void setLoginType(int value) {
        PreferenceHelper.write(appContext, "sdk_config", "login_type", value);
    }

    /** Stores the tool view position for portrait or landscape. */
    public static void saveToolPosition(int x, int y, boolean portrait) {
        PreferenceHelper.write(appContext, "sdk_config", portrait ? "tool_position_x" : "tool_position_x_horizontal", x);
        PreferenceHelper.write(appContext, "sdk_config", portrait ? "tool_position_y" : "tool_position_y_horizontal", y);
    }

    /** Stores the last used username. */
    public static void setUsername(String value) {
        PreferenceHelper.write(appContext, "sdk_config", "username", value);
    }

    /** Returns the saved float view position as {x, y} for portrait or landscape. */
    public static int[] getPosition(boolean portrait) {
        // Portrait y defaults to half the screen height minus 90 dp. Landscape x defaults to a
        // quarter of the width, e.g. 480 for a 1920-pixel width, and landscape y defaults to 0.
        return portrait ? new int[]{PreferenceHelper.readInt(appContext, "sdk_config", "position_x"),
                PreferenceHelper.readInt(appContext, "sdk_config", "position__y",
                DensityUtils.getScreenHeight() / 2 - DensityUtils.dp2px(90))}
                : new int[]{PreferenceHelper.readInt(appContext, "sdk_config", "position_x_horizontal",
                DensityUtils.getScreenWidth() / 4), PreferenceHelper.readInt(appContext, "sdk_config", "position_y_horizontal", 0)};
    }

    /** Returns the stored MAC address, reading and storing it if missing. */
    public static String getMacAddress() {
        Context context = GameSDK.defaultSDK().getContext();
        // AppUtil is asked only when nothing is stored. Its result is written back even if empty,
        // and an empty value is read again on the next call.
        String value = PreferenceHelper.readString(context, "sdk_config", "mac_address", null);
        if (TextUtils.isEmpty(value)) {
            value = AppUtil.getMacAddress(context);
            PreferenceHelper.write(context, "sdk_config", "mac_address", value);
        }
        return value;
    }

    /** Stores the notice id. */
    public static void setNoticeId(int value) {
        PreferenceHelper.write(appContext, "sdk_config", "notice_id", value);
    }

    /** Stores the last used login phone. */
    public static void setLoginPhone(String value) {
        PreferenceHelper.write(appContext, "sdk_config", "login_phone", value);
    }

    /** Returns the saved tool view position as {x, y} for portrait or landscape. */
    public static int[] getToolPosition(boolean portrait) {
        // By default, portrait y is a third of the height and landscape x is a fifth of the width,
        // e.g. 384 for 1920. Landscape y defaults to 0.
        return portrait ? new int[]{PreferenceHelper.readInt(appContext, "sdk_config", "tool_position_x"),
                PreferenceHelper.readInt(appContext, "sdk_config", "tool_position_y", DensityUtils.getScreenHeight() / 3)}
                : new int[]{PreferenceHelper.readInt(appContext, "sdk_config", "tool_position_x_horizontal",
                DensityUtils.getScreenWidth() / 5),
                PreferenceHelper.readInt(appContext, "sdk_config", "tool_position_y_horizontal", 0)};
    }

    /** Returns the stored RSA public key. */
    public static String getRsaKey() {
        String value = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "rsa", null);
        Logger.logDebug("get publish key", value);
        return value;
    }

    /** Stores the user count. */
    public static void setUserCount(int value) {
        PreferenceHelper.write(appContext, "sdk_config", "user_count", value);
    }

    /** Stores the phone code. */
    public static void setPhoneCode(String value) {
        PreferenceHelper.write(appContext, "sdk_config", "phone_code", value);
    }

    /** Turns off the hide-float tip; the argument is ignored. */
    public static void disableHideFloatTip(boolean disabled) {
        PreferenceHelper.write(appContext, "sdk_config", "show_hide_float_tip", false);
    }

    /** @return Stored heartbeat interval, at least 30. */
    public static long getHeartbeat() {
        long value = PreferenceHelper.readLong(appContext, "sdk_config", "heartbeat", 30L);
        // Values below 30 are raised to 30, e.g. a stored 10 gives 30 and 45 stays 45. A missing
        // value also gives 30.
        return value >= 30L ? value : 30L;
    }

    /** Stores the "login_phone_s1" value. */
    public static void setLoginPhoneS1(String value) {
        PreferenceHelper.write(appContext, "sdk_config", "login_phone_s1", value);
    }

    /** Turns off the "s_m_a_t" flag; the argument is ignored. */
    public static void disableSmat(boolean disabled) {
        PreferenceHelper.write(appContext, "sdk_config", "s_m_a_t", false);
    }

    /** Stores the "login_phone_s2" value. */
    public static void setLoginPhoneS2(String value) {
        PreferenceHelper.write(appContext, "sdk_config", "login_phone_s2", value);
    }

    /** Turns off the coupon tip; the argument is ignored. */
    public static void disableCouponTip(boolean disabled) {
        PreferenceHelper.write(appContext, "sdk_config", "show_coupon_tip", false);
    }

    /** @return Whether the box is blocked by the stored flag or by {@link SdkUtils#isFlagEnabled()}. */
    public static boolean isBoxBlocked() {
        // Any nonzero stored value blocks, whatever the SdkUtils flag says. A value of 0 or a
        // missing key leaves the result to that flag.
        return PreferenceHelper.readInt(appContext, "sdk_config", "can_not_go_to_box", 0) != 0 || SdkUtils.isFlagEnabled();
    }

    /** Returns the last used username. */
    public static String getUsername() {
        return PreferenceHelper.readString(appContext, "sdk_config", "username");
    }

    /** Stores the password in encoded form; empty values are ignored. */
    public static void savePassword(String value) {
        // An empty or null value leaves any previously stored password in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(value)) {
            String obfuscated = SdkUtils.obfuscate(value);
            PreferenceHelper.write(appContext, "sdk_config", "pwd", obfuscated);
        }
    }

    /** Stores the debug log flag. */
    public static void setDebugShowLog(boolean value) {
        PreferenceHelper.write(appContext, "sdk_config", "debug_show_log", value);
    }

    /** Returns the last used login phone. */
    public static String getLoginPhone() {
        return PreferenceHelper.readString(appContext, "sdk_config", "login_phone");
    }

    /** Stores the ids of activities already shown. */
    public static void setShowedActivityIds(String value) {
        PreferenceHelper.write(appContext, "sdk_config", "showed_activity_ids", value);
    }

    /** Turns off the open-fullscreen hint; the argument is ignored. */
    public static void disableFullscreenOpen(boolean disabled) {
        PreferenceHelper.write(appContext, "sdk_config", "show_to_open_fullscreen", false);
    }

    /** Returns the stored phone code. */
    public static String getPhoneCode() {
        return PreferenceHelper.readString(appContext, "sdk_config", "phone_code");
    }

    /** Stores the ids of notices already shown. */
    public static void setShowedNoticeIds(String value) {
        PreferenceHelper.write(appContext, "sdk_config", "showed_notice_ids", value);
    }

    /** Marks the agreement as accepted; the argument is ignored. */
    public static void setAgreeAgreement(boolean agree) {
        PreferenceHelper.write(appContext, "sdk_config", "is_agree_agreement", true);
    }

    /** Returns the "login_phone_s1" value. */
    public static String getLoginPhoneS1() {
        return PreferenceHelper.readString(appContext, "sdk_config", "login_phone_s1");
    }

    /** Stores the auth token in encoded form; empty values are ignored. */
    public static void saveAuthToken(String value) {
        // An empty or null value leaves any previously stored token untouched.
        if (!TextUtils.isEmpty(value)) {
            String obfuscated = SdkUtils.obfuscate(value);
            PreferenceHelper.write(appContext, "sdk_config", "auth_token", obfuscated);
        }
    }

    /** Returns the "login_phone_s2" value. */
    public static String getLoginPhoneS2() {
        return PreferenceHelper.readString(appContext, "sdk_config", "login_phone_s2");
    }

    /** Stores the country dial prefix. */
    public static void setCountryCode(String value) {
        PreferenceHelper.write(appContext, "sdk_config", "country_code", value);
    }

    /** @return Last used login type, -1 if none. */
    public static int getLoginType() {
        return PreferenceHelper.readInt(appContext, "sdk_config", "login_type", -1);
    }

    /** Returns the decoded password; an undecodable stored value is removed. */
    public static String getPassword() {
        String encoded = PreferenceHelper.readString(appContext, "sdk_config", "pwd");
        // With nothing stored, this returns "" without calling the decoder.
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        String decoded = SdkUtils.deobfuscate(encoded);
        // A stored value that decodes to empty is deleted, so the next call takes the early
        // return. This call still returns the decoder's empty result.
        if (TextUtils.isEmpty(decoded)) {
            PreferenceHelper.remove(appContext, "sdk_config", "pwd");
        }
        return decoded;
    }

    /** Returns the auto-login flag. */
    public static boolean isAutoLogin() {
        return PreferenceHelper.readBoolean(appContext, "sdk_config", "auto_login", false);
    }

    /** Returns the ids of activities already shown. */
    public static String getShowedActivityIds() {
        return PreferenceHelper.readString(appContext, "sdk_config", "showed_activity_ids", "");
    }

    /** Returns the ids of notices already shown. */
    public static String getShowedNoticeIds() {
        return PreferenceHelper.readString(appContext, "sdk_config", "showed_notice_ids", "");
    }

    /** Returns the decoded auth token; an undecodable stored value is removed. */
    public static String getAuthToken() {
        String encoded = PreferenceHelper.readString(appContext, "sdk_config", "auth_token", "");
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        String decoded = SdkUtils.deobfuscate(encoded);
        // Same cleanup as getPassword: a token that decodes to empty is removed so later reads
        // return "".
        if (TextUtils.isEmpty(decoded)) {
            PreferenceHelper.remove(appContext, "sdk_config", "auth_token");
        }
        return decoded;
    }

    /** Returns the stored notice id. */
    public static int getNoticeId() {
        return PreferenceHelper.readInt(appContext, "sdk_config", "notice_id");
    }

    /** Advances the login counter, which wraps to 0 after 2, and returns whether it was 0. */
    public static boolean checkFirstLogin() {
        int loginCount = PreferenceHelper.readInt(appContext, "sdk_config", "login_count", 0);
        // The counter cycles 0, 1, 2, 0, so this is true on the first call and on every third call
        // after: 0->1 true, 1->2 false, 2->0 false.
        boolean isFirst = loginCount == 0;
        loginCount = (loginCount + 1) < 3 ? loginCount + 1 : 0;
        PreferenceHelper.write(appContext, "sdk_config", "login_count", loginCount);
        return isFirst;
    }

    /** Returns whether the hide-float tip should be shown. */
    public static boolean isShowHideFloatTip() {
        return PreferenceHelper.readBoolean(appContext, "sdk_config", "show_hide_float_tip", true);
    }

    /** Returns the "s_m_a_t" flag. */
    public static boolean isSmatEnabled() {
        return PreferenceHelper.readBoolean(appContext, "sdk_config", "s_m_a_t", true);
    }

    /** Returns whether the coupon tip should be shown. */
    public static boolean isCouponTipEnabled() {
        return PreferenceHelper.readBoolean(appContext, "sdk_config", "show_coupon_tip", true);
    }

    /** Returns the debug log flag. */
    public static boolean isDebugShowLog() {
        return PreferenceHelper.readBoolean(appContext, "sdk_config", "debug_show_log", false);
    }

    /** Returns whether the open-fullscreen hint should be shown. */
    public static boolean isFullscreenOpenEnabled() {
        return PreferenceHelper.readBoolean(appContext, "sdk_config", "show_to_open_fullscreen", true);
    }

    /** @return Whether the activity has not yet been shown today. */
    public static boolean isActivityDue() {
        // Same daily check as isTouTiaoDue, but with its own key so the two reset independently.
        return !AppUtil.getCurrentDate().equals(PreferenceHelper
                .readString(appContext, "sdk_config", "activity_shown_date"));
    }

    /** Records today as the date the activity was shown. */
    public static void markActivityShown() {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config",
                "activity_shown_date", AppUtil.getCurrentDate());
    }

    /** @return Whether the game id parses to a number not above 20005000. */
    public final boolean isLegacyVersion() {
        boolean legacy = false;
        try {
            // A null or non-numeric id throws, is logged, and yields false. For example,
            // "20005000" gives true and "20005001" gives false.
            legacy = Integer.parseInt(gameId) <= 20005000;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return legacy;
    }

    /** Returns the update library version, loading it on first use. */
    public final Version getUpdateLibVersion() {
        // Loaded at most once per non-null result. A null result is not kept, so the loader runs
        // again on the next call.
        if (libVersion == null) {
            libVersion = SDKUtil.getUpdateLibVersion(appContext);
        }
        return libVersion;
    }
}
