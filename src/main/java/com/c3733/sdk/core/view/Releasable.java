package com.c3733.sdk.core.view;

/**
 * A page with something to release when its stack is released.
 */
public interface Releasable {
    void release();
}
