package com.c3733.sdk.core.util;

/**
 * Gets the url a navigation resolved to; an empty one means reload the current page.
 */
public interface UrlResultCallback {
    void onUrlResolved(String url);
}
