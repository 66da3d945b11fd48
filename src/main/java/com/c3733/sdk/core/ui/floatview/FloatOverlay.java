package com.c3733.sdk.core.ui.floatview;

/**
 * The float window CoreApi holds after login: created once, shown on every showFloat, destroyed on
 * logout.
 */
public interface FloatOverlay {
    void create();

    void show();

    void destroy();
}
