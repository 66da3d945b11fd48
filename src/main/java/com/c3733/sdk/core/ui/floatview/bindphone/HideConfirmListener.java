package com.c3733.sdk.core.ui.floatview.bindphone;

/**
 * The hide-float tip (CarouselPopupView): confirm with the "don't show again" state, or cancel.
 */
public interface HideConfirmListener {
    void onConfirm(boolean isChecked);

    void onCancel();
}
