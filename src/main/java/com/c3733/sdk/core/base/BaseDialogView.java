package com.c3733.sdk.core.base;

import android.content.Context;

import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * Base of the float-panel pages (WebFloatView, ListFloatView, TitleBar): a BaseScreenLayout whose
 * hooks are named buildViews and onViewReady. Order: buildViews, onViewReady, bindListeners.
 */
public abstract class BaseDialogView extends BaseScreenLayout {

    public BaseDialogView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        buildViews(context);
    }

    @Override
    protected final void initData(Context context) {
        onViewReady(context);
    }

    protected abstract void buildViews(Context context);

    protected void onViewReady(Context context) {
    }
}
