package com.c3733.sdk.core.ui.pay.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.c3733.sdk.core.ui.rebate.NoticeListView;

/**
 * The content of the notice page under its title bar: the notice list, built (and its first page
 * requested) by load().
 */
public final class NoticeView extends FrameLayout {

    public NoticeView(Context context) {
        super(context);
    }

    public void load() {
        removeAllViews();
        addView(new NoticeListView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
