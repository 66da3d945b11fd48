package com.c3733.sdk.core.base;

/**
 * A page shown in a float panel. isInteractive: the page keeps the touch gesture for itself;
 * isDismissable: a quick right swipe may dismiss it.
 */
public interface FloatContent {
    boolean isInteractive();

    boolean isDismissable();

    void close();

    void destroyWebView();
}
