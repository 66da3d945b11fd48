package com.c3733.sdk.core.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Frame that a ViewStack swaps pages in; the swipe panels extend it to watch touches.
 */
public class PageContainer extends FrameLayout {

    public PageContainer(Context context) {
        super(context);
    }
}
