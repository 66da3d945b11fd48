// Stand-in for the base SDK's PaymentInfo: the pay result handed to the game.
package com.c3733.sdk.listener;

public class PaymentInfo {
    public double amount;
    public String msg;

    @Override
    public String toString() {
        return "PaymentInfo{amount=" + amount + ", msg=" + msg + "}";
    }
}
