package com.c3733.sdk.core.widget;

/**
 * An entry of a MenuPopup: its event id and its title.
 */
public interface MenuCallback {
    int getId();

    String getTitle();
}
