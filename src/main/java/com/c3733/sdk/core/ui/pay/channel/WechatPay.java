package com.c3733.sdk.core.ui.pay.channel;

import android.content.Intent;
import android.net.Uri;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.params.PayParams;

import org.json.JSONObject;

/**
 * WeChat pay: the pay page hands over WeChat's pay parameters (JSON in pay_params) whose "mweb_url" is
 * the pay link; WeChat opens it. The pay window queries the order when it gets focus back.
 */
public final class WechatPay {
    private PaymentActivity activity;
    private PayParams params;

    public WechatPay(PaymentActivity activity, PayParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void show() {
        try {
            String url = new JSONObject(params.pay_params).getString("mweb_url");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getActivity().startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
            SdkUtils.showToast(Strings.OPEN_APP_FAILED);
        }
    }
}
