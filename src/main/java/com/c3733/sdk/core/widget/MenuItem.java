package com.c3733.sdk.core.widget;

/**
 * A row of the account info list: label and value (value in color), an icon on the left and one
 * on the right (image names, null for none). type tells the rows apart.
 */
public class MenuItem {
    public int type;
    public String icon;
    public String label;
    public String value;
    public int color;
    public String rightIcon;

    public MenuItem(int type, String icon, String label, String value, int color, String rightIcon) {
        this.type = type;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.color = color;
        this.rightIcon = rightIcon;
    }
}
