package com.c3733.sdk.core.view;

/**
 * A page told that the panel showing it is being hidden.
 */
public interface LifecycleCallback {
    void onHide();
}
