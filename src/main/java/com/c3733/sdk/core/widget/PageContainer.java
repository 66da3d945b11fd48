package com.c3733.sdk.core.widget;

/**
 * A page that takes the entry chosen in its title-bar menu (MenuPopup).
 */
public interface PageContainer {
    void onEvent(int eventCode);
}
