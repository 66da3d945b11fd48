/*
 * Handles the create-order response. On success it copies the pay id, order id and pay token into
 * api.payParams. When SdkUtils.isFlagEnabled is true it sends a JSON message through
 * SessionManager, passing itself as the MessageCallback. Otherwise it opens PaymentActivity with
 * the pay and result URLs. Request failures, thrown exceptions and unsuccessful responses all end
 * in CoreApi.payError.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.MessageCallback;
import com.c3733.sdk.core.session.SessionManager;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import org.json.JSONObject;

class PayOrderCallback extends ResultCallback implements MessageCallback {

    private Activity activity;
    private CoreApi api;

    PayOrderCallback(CoreApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code, String message) {
        Logger.debug("create order failure:" + code + "-" + message);
        LoadingDialog.dismissLoading();
        SdkUtils.showToastMessage(message);
        CoreApi.payError(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismissLoading();
        if (response.isSuccess()) {
            try {
                // api.payParams must be set before this response arrives, because its fields are
                // written in place.
                api.payParams.pay_id = response.getString("a");
                api.payParams.order_id = response.getString("b");
                api.payParams.pay_token = response.getString("c");
                String payUrl = response.getString("url");
                String resultUrl = response.getString("resultUrl");
                if (SdkUtils.isFlagEnabled()) {
                    // The message carries code 1002, msgType 1, the pay URL and the new order id.
                    // resultUrl is not included on this path.
                    JSONObject object = new JSONObject();
                    object.put("code", 1002);
                    object.put("payUrl", payUrl);
                    object.put("orderId", api.payParams.order_id);
                    object.put("msgType", 1);
                    SessionManager.getInstance().sendMessage(object.toString(), this);
                } else {
                    PaymentActivity.startActivity(activity, payUrl, resultUrl);
                }
            } catch (Exception e) {
                Logger.error(e);
                CoreApi.payError(Strings.payFailedText);
            }
        } else {
            // Unlike the exception path, the toast and payError both carry the server's own
            // message. Loading was already dismissed above.
            SdkUtils.showToastMessage(response.getMessage());
            CoreApi.payError(response.getMessage());
        }
    }
}
