package com.c3733.sdk.core.widget;

/**
 * InitTipDialog: the tip was confirmed.
 */
public interface InitTipCallback {
    void onConfirm();
}
