package com.c3733.sdk.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.c3733.sdk.core.util.DensityUtils;

/**
 * Untitled dialog on a transparent window holding one card: the base of TitledDialog and
 * ConsentDialog. A subclass either returns its card from buildView (called by the constructor,
 * sized by setContentWidth) or sets it itself with setContentView. The window is the content
 * width wide (620 design units unless set).
 */
public class PromptDialog extends Dialog {

    protected Context context;

    private int contentWidth;

    public PromptDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentWidth = scale(620);
        View content = buildView(context);
        if (content != null) {
            setContentView(content, new ViewGroup.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Builds the card; null when the subclass sets its content itself. */
    protected View buildView(Context context) {
        return null;
    }

    public void setContentWidth(int width) {
        contentWidth = width;
    }

    public int scale(int value) {
        return DensityUtils.designPxToScreenPx(value);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void close() {
        dismiss();
    }
}
