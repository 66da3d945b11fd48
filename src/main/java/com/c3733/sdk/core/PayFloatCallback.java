/*
 * Bind-phone prompt listener shown before a payment. Proceeding runs CoreApi.payInternal with the
 * stored Activity, PayParams and payment listener. Dismissing either still pays or sends payCancel
 * to the listener, and then closes the prompt view.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneListener;
import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneView;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;

final class PayFloatCallback implements BindPhoneListener {

    private CoreApi api;
    private Activity activity;
    private PayParams params;
    private OnPaymentListener listener;

    PayFloatCallback(CoreApi api, Activity activity, PayParams params, OnPaymentListener listener) {
        this.api = api;
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void onProceed() {
        api.payInternal(activity, params, listener);
    }

    @Override
    public final void onDismiss(BindPhoneView dialog) {
        // Only a requireBind of exactly 3 pays on dismissal. Any other value, such as 1, cancels
        // the payment, and with a null listener nothing is reported.
        if (SdkConfig.getInstance().requireBind == 3) {
            api.payInternal(activity, params, listener);
        } else if (listener != null) {
            // The cancel goes to this payment's listener; CoreApi keeps a listener only once payInternal ran.
            listener.payCancel();
        }
        dialog.close();
    }
}
