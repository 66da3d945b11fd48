package com.c3733.sdk.core.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * ListView placed inside a ScrollView: it measures to the height of all its rows, so the outer
 * view does the scrolling.
 */
public class EmbeddedListView extends ListView {

    public EmbeddedListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
