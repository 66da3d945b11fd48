/*
 * Builds the request parameters the SDK sends to its server. createBaseParams fills a ParamBuilder
 * with app, channel, device, version and user fields, plus an action token and sign for the given
 * action. The pay and login builders start from that set, add their own fields and convert the
 * result to JSON. addDeviceIds appends device identifiers to a JSON object, buildSignedQuery forms
 * a token-signed query string for an order number, and attachSignature adds a z field to an order
 * JSON. The constructor reads country, code and mark fields from a JSON object.
 */
package com.c3733.sdk.core.api;

import android.os.Build;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.VersionConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.session.SessionManager;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.SDKParam;
import com.c3733.sdk.core.util.SdkConstants;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.params.PayParams;
import com.github.gzuliyujiang.oaid3733.DeviceIdentifier;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    public String zCountry;
    private String eCountry;
    public String code;
    private String mark;

    public RequestParams(JSONObject json) {
        if (json != null) {
            zCountry = json.optString("z_country");
            eCountry = json.optString("e_country");
            code = json.optString("code");
            mark = json.optString("mark");
        }
    }

    /**
     * act and the current time feed the action token, so each call yields a token tied to that
     * action and moment.
     */
    public static ParamBuilder createBaseParams(String act) {
        SDKParam sdkParams = CoreApi.getSDKParam();
        ParamBuilder builder = new ParamBuilder();

        builder.setAppId(sdkParams.appId);
        builder.setChannelId(sdkParams.channel.id);
        builder.setUuid(SdkConfig.getUuid());
        builder.setPlatform("3");

        builder.setSdkVersion("" + SdkConstants.SDK_VERSION);
        builder.setSdkType("" + sdkParams.sdkType);
        builder.setActionToken(SdkConstants.buildActionToken(act, System.currentTimeMillis(), sdkParams.appKey));
        // Must come after setActionToken, because the sign is computed from getActionToken().
        builder.setSign(SdkConstants.buildSign(builder.getActionToken(), sdkParams.appKey));

        builder.setPackageName(sdkParams.packageName);
        builder.setSdkVersionCode(String.valueOf(VersionConfig.getInstance().versionCode));
        builder.setAppVersionCode(String.valueOf(AppUtil.getVersionCode(GameSDK.defaultSDK().getContext())));
        builder.setGameId(SdkConfig.getInstance().gameId);
        builder.setMac(SdkConfig.getMacAddress());
        builder.setCpId(sdkParams.cpId);
        builder.setLoginType(UserInfo.getLoginType());


        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            // A uid of 0 falls back to the sub-account (session) id. With no sub-account as well, no uid is set.
            if (userInfo.uid == 0L) {
                if (userInfo.session != null) {
                    builder.setUid(String.valueOf(userInfo.session.id));
                }
            } else {
                builder.setUid(String.valueOf(userInfo.uid));
            }
        }

        return builder;
    }

    /**
     * Adds order and user fields on top of the base set for action pay. The pay uid follows the
     * same fallback as uid: the uid unless it is 0, then the session id, else nothing. For
     * example, uid 0 with session id 57 sends 57.
     */
    public static JSONObject buildPayParams(PayParams payParams) {
        SDKParam sdkParams = CoreApi.getSDKParam();
        ParamBuilder builder = createBaseParams("pay");

        builder.setCpId(sdkParams.cpId);
        builder.setChannelCode(sdkParams.channel.code);
        builder.setChannelName(sdkParams.channel.name);

        builder.setServerId(payParams.serverid);
        builder.setProductName(payParams.productname);
        builder.setProductDesc(payParams.productdesc);
        builder.setAttach(payParams.attach);
        builder.setAmount("" + payParams.amount);
        builder.setRoleId(payParams.roleid);

        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            builder.setUsername(userInfo.username);
            builder.setToken(userInfo.token);
            if (userInfo.uid == 0L) {
                if (userInfo.session != null) {
                    builder.setPayUid(String.valueOf(userInfo.session.id));
                }
            } else {
                builder.setPayUid(String.valueOf(userInfo.uid));
            }
        }

        JSONObject json = builder.toJson();
        // ex_from is put into the finished JSON only when SdkUtils.isFlagEnabled() returns true; a
        // JSONException leaves the JSON without it.
        if (SdkUtils.isFlagEnabled()) {
            try {
                json.put("ex_from", SessionManager.getInstance().getFrom());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return json;
    }


    /**
     * Builds the parameters for action login with loginAction 1. countryCode goes straight into
     * the JSON rather than through the builder, and device ids are added last.
     */
    public static JSONObject buildLoginParams(String cc, String username, String countryCode, String domain, String requestId) {
        SDKParam sdkParams = CoreApi.getSDKParam();
        ParamBuilder builder = createBaseParams("login");

        builder.setCc(cc);
        builder.setCpId(sdkParams.cpId);
        builder.setChannelCode(sdkParams.channel.code);
        builder.setChannelName(sdkParams.channel.name);

        builder.setAccount(username);
        builder.setDomain(domain);
        builder.setRequestId(requestId);
        builder.setLoginAction("1");

        JSONObject json = builder.toJson();

        try {
            json.put("countryCode", countryCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return addDeviceIds(json);
    }

    /**
     * Adds device identifiers to json and returns the same object. If any call fails, json keeps
     * whatever was put before the failure.
     */
    public static JSONObject addDeviceIds(JSONObject json) {
        try {
            String oaid = DeviceIdentifier.d(GameSDK.defaultSDK().getActivityContext());
            String imei = DeviceIdentifier.b(GameSDK.defaultSDK().getActivityContext());
            String androidId = DeviceIdentifier.c(GameSDK.defaultSDK().getActivityContext());

            String deviceid = "";
            String oaidVal = "";

            // From Android 10 (API 29) on, deviceid prefers the oaid value, then imei, then
            // androidId, and the oaid is sent. Below that, deviceid is imei or androidId and oaid
            // is sent empty. For example, on API 30 with an empty oaid and imei, deviceid equals
            // androidId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceid = !TextUtils.isEmpty(oaid) ? oaid : !TextUtils.isEmpty(imei) ? imei : androidId;
                oaidVal = oaid;
            } else {
                deviceid = !TextUtils.isEmpty(imei) ? imei : androidId;
            }

            json.put("deviceid", deviceid);
            json.put("androidid", androidId);
            json.put("oaid", oaidVal);
            json.put("imei", imei);

        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return json;
    }

    public static String buildSignedQuery(String orderNo) {
        SDKParam sdkParams = CoreApi.getSDKParam();
        StringBuilder result = new StringBuilder();
        UserInfo userInfo = CoreApi.getUserInfo();
        String userToken = userInfo == null ? ("") : (userInfo.token);
        String paramToken = SdkUtils.md5(SdkUtils.md5(userToken + "float") + sdkParams.appKey);
        String sessionId = sdkParams == null ? ("") : (sdkParams.sessionId == null ? ("") : (sdkParams.sessionId));

        result.append("user_token=");
        result.append(userToken);
        result.append("&param_token=");
        result.append(paramToken);
        result.append("&session_id=");
        result.append(sessionId);
        result.append("&data=");
        result.append(SdkUtils.obfuscate(toOrderJson(orderNo)));

        return result.toString();
    }

    /**
     * Yields {"order_num":...}; a null orderNo leaves the object empty, because JSONObject.put
     * with a null value removes the key.
     */
    private static String toOrderJson(String orderNo) {
        JSONObject json = new JSONObject();

        try {
            json.put("order_num", orderNo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns the input unchanged if it is not valid JSON; otherwise the z field is added or
     * replaced.
     */
    public static String attachSignature(String orderJson, String zValue) {
        try {
            JSONObject json = new JSONObject(orderJson);
            json.put("z", zValue);
            orderJson = json.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return orderJson;
    }


}
