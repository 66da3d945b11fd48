/*
 * Dialog with a transparent, untitled window flagged full screen, used to host one caller-built
 * view that fills the whole window. The constructors differ only in cancelability and an optional
 * key listener, which is attached only when non-null. show(View) installs the view only when it
 * differs from the last one, then shows the dialog and stretches the window. The other methods set
 * window animations, the dim amount or a dismiss listener, with several names for the same call.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen, untitled, transparent dialog that hosts a view built by the caller (the views lay
 * out their own card inside). The int setters (setStyle/setGravity/setOrientation/setPosition)
 * set the window animations; the callers pass 0 (none) because they animate the view themselves.
 */
public class ReplyDialog extends Dialog {

    private View contentView;

    public ReplyDialog(Context context) {
        this(context, true, null);
    }

    public ReplyDialog(Context context, boolean cancelable) {
        this(context, cancelable, null);
    }

    public ReplyDialog(Context context, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        if (keyListener != null) {
            setOnKeyListener(keyListener);
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Shows view as the whole content of the dialog. */
    public void show(View view) {
        if (view != contentView) {
            // A view can have only one parent, so a view still attached elsewhere is detached
            // first; otherwise setContentView would throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            contentView = view;
        }
        show();
        // Applied after show() so the window takes the whole screen instead of the dialog's
        // default wrapped size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void close() {
        dismiss();
    }

    public void setStyle(int style) {
        getWindow().setWindowAnimations(style);
    }

    public void setGravity(int style) {
        setStyle(style);
    }

    public void setOrientation(int style) {
        setStyle(style);
    }

    public void setPosition(int style) {
        setStyle(style);
    }

    public void setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /**
     * Same as setDismissListener; each call replaces the previous listener.
     */
    public void setListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
