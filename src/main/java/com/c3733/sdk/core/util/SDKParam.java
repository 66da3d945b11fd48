package com.c3733.sdk.core.util;

import org.json.JSONObject;

/**
 * The game's SDK parameters (app id and key, channel, ...). They are read once from the classpath
 * resource "sdk_params" (a JSON object, see BitmapLoader.RESOURCE_DIR); the host may set the
 * public fields afterwards.
 */
public class SDKParam {
    /** The channel the game package was issued for. */
    public static class Channel {
        public String id;
        public String code;
        public String name;
    }

    private static SDKParam instance;

    public String appId;
    public String appKey;
    public String cpId;
    public String channelId;
    public Channel channel = new Channel();
    public String packageName;
    public String sdkType;
    public String salt;
    public String agentId;
    public String sessionId;
    /** The key of the stored-data obfuscation (SdkUtils.obfuscate). */
    public char[] keyChars;
    private String params;

    public static synchronized SDKParam getInstance() {
        if (instance == null) {
            instance = new SDKParam();
        }
        return instance;
    }

    private SDKParam() {
        params = BitmapLoader.loadText("/sdk_params");
        JSONObject json;
        try {
            json = new JSONObject(params == null ? "{}" : params);
        } catch (Exception e) {
            Logger.logException(e);
            json = new JSONObject();
        }
        appId = json.optString("app_id");
        appKey = json.optString("app_key");
        cpId = json.optString("cp_id");
        channelId = json.optString("channel_id");
        packageName = json.optString("package_name");
        sdkType = json.optString("sdk_type");
        salt = json.optString("salt");
        agentId = json.optString("agent_id");
        JSONObject ch = json.optJSONObject("channel");
        if (ch != null) {
            channel.id = ch.optString("id");
            channel.code = ch.optString("code");
            channel.name = ch.optString("name");
        }
        keyChars = json.optString("key").toCharArray();
    }

    /** The parameters as read, for the log. */
    public String getParams() {
        return params;
    }
}
