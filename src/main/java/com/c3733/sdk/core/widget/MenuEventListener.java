package com.c3733.sdk.core.widget;

/**
 * A page that handles the event ids of its menu entries.
 */
public interface MenuEventListener {
    void onJsEvent(int eventId);
}
