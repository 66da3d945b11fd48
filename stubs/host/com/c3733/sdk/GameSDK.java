// Stand-in for the base SDK's GameSDK (the host that loads the core): it holds the application context, the
// current game Activity and the core it created, and forwards extend/logout to that core.
package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.CoreApi;

public class GameSDK {
    private static GameSDK instance;
    private Context context;
    private Activity activity;
    private SDKInterface core;

    public static synchronized GameSDK defaultSDK() {
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

    /** The host's set-up: the application context (set before the core's classes load). */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The host's set-up: the game Activity in front. */
    public void setActivityContext(Activity activity) {
        this.activity = activity;
        if (context == null && activity != null) {
            context = activity.getApplicationContext();
        }
    }

    /** The host's set-up: creates the core, as the base SDK does once its jar is loaded. */
    public CoreApi createCore(Context context) {
        if (this.context == null) {
            setContext(context);
        }
        CoreApi api = new CoreApi(context);
        core = api;
        return api;
    }

    public Context getContext() {
        return context;
    }

    public Context getActivityContext() {
        return activity;
    }

    public Object extend(String action, Object... params) {
        return core == null ? null : core.extend(action, params);
    }

    public void logout() {
        if (core != null) {
            core.logout();
        }
    }
}
