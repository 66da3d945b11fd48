/*
 * Lazily created singleton around the message SDK. init reads the host package name, initialises
 * the SDK and marks the manager ready. After that, each SDK-backed call looks up the SDK instance
 * by package name and key. Before a successful init, these calls return early with an empty
 * string, null or nothing. getFrom, getChannel and getLoginInfo all parse the same cached JSON
 * config string. Handlers and callbacks are wrapped together with this manager before they reach
 * the SDK.
 */
package com.c3733.sdk.core.session;

import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.model.LoginInfo;
import com.cloudplay.messagesdk.MessageSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
    /**
     * Paired with packageName to look up the SDK instance on every call.
     */
    private String appKey = "YOUR_MESSAGE_SDK_APP_KEY";
    private String packageName;

    /**
     * Set only at the end of init; when the flag is disabled it stays false and every SDK-backed
     * method stays inert.
     */
    private boolean ready = false;
    private String configInfo;
    /**
     * Starts false; consumeFirstFlag reads and sets it.
     */
    private boolean consumed;

    private SessionManager() {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SessionManager instance = null;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    // Fetched once from the message SDK and cached afterwards.
    private String getConfigInfo2() {
        // An empty or null answer from the SDK is not cached, so the next call asks again; once a
        // non-empty string is stored it is returned without refetching.
        if (!ready) return "";
        if (TextUtils.isEmpty(configInfo)) {
            configInfo = MessageSDK.getInstance(packageName, appKey).getConfigInfo();
        }
        return configInfo;
    }

    public final void setMessageHandler(MessageHandler handler) {
        if (!ready) return;
        MessageSDK.getInstance(packageName, appKey).setMessageHandler(new MessageHandlerWrapper(this, handler));
    }

    public final void sendMessage(String message, MessageCallback callback) {
        if (!ready) return;
        MessageSDK.getInstance(packageName, appKey).sendMessage(message, new MessageCallbackWrapper(this, callback));
    }

    public final void init() {
        // With the feature flag off, init returns before touching the SDK and ready stays false.
        if (!SdkUtils.isFlagEnabled()) return;
        // Dereferences the SDK's activity context, so that context has to be set before init runs.
        packageName = GameSDK.defaultSDK().getActivityContext().getPackageName();
        MessageSDK.init(packageName, appKey);
        ready = true;

        // After ready is set, a cloud environment that is not running only produces a toast; init
        // still completes with ready true.
        if (!ready || !MessageSDK.getInstance(packageName, appKey).isRunningCloud()) {
            SdkUtils.showToastMessage(Strings.CLOUD_NOT_RUNNING);
        }
    }

    public final String getFrom() {
        if (!ready) return "";
        String from = "";
        String configInfo = getConfigInfo2();
        try {
            // Returns "" when not ready, when the config is empty, or when "from" is absent, since
            // optString then yields "". It also returns "" when the config is not valid JSON: the
            // exception is printed and the initial value returned.
            if (!TextUtils.isEmpty(configInfo)) {
                JSONObject jsonObject = new JSONObject(configInfo);
                from = jsonObject.optString("from");
                if (TextUtils.isEmpty(from)) {
                    return "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return from;
    }

    public final String getChannel() {
        if (!ready) return "";
        String channel = "";
        String configInfo = getConfigInfo2();
        try {
            // Same fallbacks as getFrom, applied to the "channel" key.
            if (!TextUtils.isEmpty(configInfo)) {
                JSONObject jsonObject = new JSONObject(configInfo);
                channel = jsonObject.optString("channel");
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channel;
    }

    // Returns the previous state of the flag and sets it.
    public final boolean consumeFirstFlag() {
        // Example: the first call returns false and every later call returns true.
        boolean wasConsumed = consumed;
        consumed = true;
        return wasConsumed;
    }

    public final LoginInfo getLoginInfo() {
        if (!ready) return null;
        LoginInfo loginInfo = null;
        String configInfo = getConfigInfo2();
        try {
            if (!TextUtils.isEmpty(configInfo)) {
                JSONObject jsonObject = new JSONObject(configInfo);
                String userId = jsonObject.optString("userId");
                String onceToken = jsonObject.optString("onceToken");
                String userName = jsonObject.optString("userName");
                String userIcon = jsonObject.optString("userIcon");
                // Builds a LoginInfo only when both userId and onceToken are non-empty; userName
                // and userIcon may be empty. In any other case, including unparseable JSON, the
                // result is null.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(onceToken)) {
                    loginInfo = new LoginInfo();
                    loginInfo.setUserId(userId);
                    loginInfo.setOnceToken(onceToken);
                    loginInfo.setUserName(userName);
                    loginInfo.setUserIcon(userIcon);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    public final void disconnect() {
        if (!ready) return;
        // A no-op before init; afterwards it forwards the disconnect to the SDK instance.
        MessageSDK.getInstance(packageName, appKey).disConnect();
    }
}
