package com.c3733.sdk.core.ui.floatview.bindphone;

/**
 * Result of the real-name form (AccountBindView): closed without verifying, or verified.
 */
public interface BindResultListener {
    void onBindCancelled();

    void onBindFinished();
}
