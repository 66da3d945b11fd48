/*
 * Wraps one masked EditText that fills the row and forwards text and hint calls to it. The
 * getText, setText and setHint methods each call their Input-named counterpart, and setLabel does
 * too, so the label ends up as the field's hint rather than in a separate view.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c3733.sdk.core.view.ApiResponse;

/**
 * A one-line secret input (password, code): the row holds a masked EditText. getText/getInputText,
 * setHint/setInputHint/setLabel and setText/setInputText are the names its callers use.
 */
public class InputRow extends LinearLayout {

    private final EditText editText;

    public InputRow(Context context) {
        super(context);
        editText = ApiResponse.createEditText(context, null);
        // The transformation only changes what is drawn: getInputText still returns the typed
        // characters unmasked.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public CharSequence getInputText() {
        return editText.getText();
    }

    public CharSequence getText() {
        return getInputText();
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    public void setText(String text) {
        setInputText(text);
    }

    public void setInputHint(String hint) {
        editText.setHint(hint);
    }

    public void setHint(String hint) {
        setInputHint(hint);
    }

    /**
     * No label view exists; the label shows as the hint, and any later setHint replaces it.
     */
    public void setLabel(String label) {
        setInputHint(label);
    }
}
