package com.c3733.sdk.core.widget;

/**
 * A MenuPopup entry: choosing it sends id to the page.
 */
public class MenuEntry implements MenuCallback {
    private final int id;
    private final String title;

    public MenuEntry(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
