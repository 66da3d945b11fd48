package com.c3733.sdk.core.ui.floatview;

/**
 * What a web page in the menu panel closes when it has no close listener.
 */
public interface FloatHost {
    void dismiss();
}
