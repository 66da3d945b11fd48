/*
 * Reacts to the comment dialog's input after each edit by writing into fields the dialog owns; the
 * two other text callbacks do nothing.
 */
package com.c3733.sdk.core.ui.comment;

import android.text.Editable;
import android.text.TextWatcher;

import com.c3733.sdk.core.util.BitmapLoader;

/**
 * Keeps count at the input's length and lights the send button while there is text.
 */
final class InputTextWatcher implements TextWatcher {

    private CommentDialog owner;

    InputTextWatcher(CommentDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // count is set first because the icon choice below reads it; deleting back to empty gives
        // 0 and the normal icon.
        owner.count = s.length();
        owner.sendButton.setImageDrawable(BitmapLoader.loadDrawable(owner.count > 0
                ? "ic_send_comment_selected" : "ic_send_comment_normal"));
    }
}
