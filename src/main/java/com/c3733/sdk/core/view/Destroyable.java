package com.c3733.sdk.core.view;

/**
 * A page with something to tear down (a WebView) when its stack drops it.
 */
public interface Destroyable {
    void destroy();
}
