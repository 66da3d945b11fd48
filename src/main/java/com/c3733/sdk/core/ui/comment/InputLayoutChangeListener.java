package com.c3733.sdk.core.ui.comment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard for the input once it is first laid out in the shown dialog.
 */
final class InputLayoutChangeListener implements View.OnLayoutChangeListener {

    private CommentDialog owner;

    InputLayoutChangeListener(CommentDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        InputMethodManager imm = (InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.inputField, InputMethodManager.SHOW_IMPLICIT);
    }
}
