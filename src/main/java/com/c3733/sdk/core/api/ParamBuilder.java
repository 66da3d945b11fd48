/*
 * Accumulates request parameters in one JSONObject under fixed snake_case keys. Every public
 * setter funnels into set, which stores the String.valueOf text of the value, so setAppId(42) and
 * setAppId("42") both store "42". toJson returns the very object the setters write into, so
 * setters called after toJson still change what the caller holds.
 */
package com.c3733.sdk.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects request parameters under their wire names (snake_case). Values are kept as text, so
 * numbers go out as their decimal text; a null value leaves the parameter out.
 */
public final class ParamBuilder {
    /**
     * The only state. A key set twice keeps only the later value, because JSONObject.put replaces
     * an existing entry.
     */
    private final JSONObject json = new JSONObject();

    private void set(String key, Object value) {
        try {
            // A null value goes to JSONObject.put as null, which in org.json removes the key, so
            // passing null also clears a value set earlier.
            json.put(key, value == null ? null : String.valueOf(value));
        } catch (JSONException ex) {
            // With a literal key and a String value, put has nothing to reject; any JSONException
            // is only printed and the builder keeps its other entries.
            ex.printStackTrace();
        }
    }

    public final String getActionToken() {
        // optString gives the empty string when action_token was never set or was cleared with
        // null.
        return json.optString("action_token");
    }

    public final JSONObject toJson() {
        // No copy is made, so pairs added to the returned object land in this builder too.
        return json;
    }

    public final void setAppId(Object value) {
        set("app_id", value);
    }

    public final void setChannelId(Object value) {
        set("channel_id", value);
    }

    public final void setUuid(String value) {
        set("uuid", value);
    }

    public final void setPlatform(String value) {
        set("platform", value);
    }

    public final void setSdkVersion(String value) {
        set("sdk_version", value);
    }

    public final void setSdkType(String value) {
        set("sdk_type", value);
    }

    public final void setActionToken(String value) {
        set("action_token", value);
    }

    public final void setSign(String value) {
        set("sign", value);
    }

    public final void setPackageName(String value) {
        set("package_name", value);
    }

    public final void setSdkVersionCode(String value) {
        set("sdk_version_code", value);
    }

    public final void setAppVersionCode(String value) {
        set("app_version_code", value);
    }

    public final void setGameId(String value) {
        set("game_id", value);
    }

    public final void setMac(String value) {
        set("mac", value);
    }

    public final void setCpId(Object value) {
        set("cp_id", value);
    }

    public final void setLoginType(Object value) {
        set("login_type", value);
    }

    public final void setUid(String value) {
        set("uid", value);
    }

    public final void setChannelCode(String value) {
        set("channel_code", value);
    }

    public final void setChannelName(String value) {
        set("channel_name", value);
    }

    public final void setServerId(String value) {
        set("server_id", value);
    }

    public final void setProductName(String value) {
        set("product_name", value);
    }

    public final void setProductDesc(String value) {
        set("product_desc", value);
    }

    public final void setAttach(String value) {
        set("attach", value);
    }

    public final void setAmount(String value) {
        set("amount", value);
    }

    public final void setRoleId(String value) {
        set("role_id", value);
    }

    public final void setUsername(String value) {
        set("username", value);
    }

    public final void setToken(String value) {
        set("token", value);
    }

    public final void setPayUid(String value) {
        set("pay_uid", value);
    }

    public final void setCc(String value) {
        set("cc", value);
    }

    public final void setAccount(String value) {
        set("account", value);
    }

    public final void setDomain(String value) {
        set("domain", value);
    }

    public final void setRequestId(String value) {
        set("request_id", value);
    }

    public final void setLoginAction(String value) {
        set("login_action", value);
    }
}
