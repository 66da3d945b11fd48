package com.c3733.sdk.core.view;

import android.content.Context;

/**
 * Base of the card dialogs (ConfirmDialog, PermissionDialog, WebDialog): a BaseScreenLayout whose
 * first hook is initTheme. Order: initTheme, initViews, initData, initListeners.
 */
public abstract class BaseDialogView extends BaseScreenLayout {

    public BaseDialogView(Context context) {
        super(context);
    }

    @Override
    protected final void onPreInit(Context context) {
        initTheme(context);
    }

    protected void initTheme(Context context) {
    }
}
