package com.c3733.sdk.core.util;

/**
 * One tab of a tab bar: its id, title, icon names (normal and selected) and icon size (0 keeps
 * the view's own).
 */
public class TabItem {
    public int id;
    public String title;
    public String icon;
    public String selectedIcon;
    public int width;
    public int height;

    public TabItem(int id, String title, String icon, String selectedIcon, int width, int height) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.width = width;
        this.height = height;
    }
}
