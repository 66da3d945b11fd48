package com.c3733.sdk.core.util;

import android.graphics.drawable.Drawable;

/**
 * Image loading under the name the list float view uses; see BitmapLoader.
 */
public class DrawableLoader {
    public static Drawable getDrawable(String name) {
        return BitmapLoader.getDrawable(name);
    }
}
