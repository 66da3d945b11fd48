package com.c3733.sdk.core.view;

/**
 * A panel's content that can be told to close.
 */
public interface PanelContent {
    void dismiss();
}
