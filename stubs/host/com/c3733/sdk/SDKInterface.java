// Stand-in for the base SDK's SDKInterface: what the host calls on the core it loaded (CoreApi implements it).
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

public interface SDKInterface {
    void init();

    void login(Activity activity, OnLoginListener listener);

    void pay(Activity activity, PayParams payParams, OnPaymentListener listener);

    void logout();

    void exit(Activity activity, OnExitListener listener);

    Object extend(String action, Object... params);

    void submitRoleInfo(RoleInfo roleInfo);
}
