package com.c3733.sdk.core.api;

/**
 * Told by LoginTask whether the session could be renewed.
 */
public interface LoginTaskCallback {
    void onSuccess();

    void onFailure();
}
