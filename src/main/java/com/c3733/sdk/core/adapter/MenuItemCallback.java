package com.c3733.sdk.core.adapter;

/**
 * MenuAdapter: a menu row was tapped; item.type tells which.
 */
public interface MenuItemCallback {
    void onItemClick(SdkUtils item);
}
