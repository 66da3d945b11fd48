// Stand-in for the base SDK's OnPaymentListener: the game's pay listener.
package com.c3733.sdk.listener;

public interface OnPaymentListener {
    void paySuccess(PaymentInfo info);

    void payError(String msg);

    void payCancel();
}
