/*
 * Asks the user to confirm removing an account and runs an OptionCallback only on confirm.
 * initViews places every view by fixed top margins rather than by relative-position rules. The
 * layout is a 160-unit message band, a one-unit line, then a row of two 240-unit buttons split by
 * a centred divider. show() lazily creates the hosting AlertDialog, and onClick always dismisses
 * it before deciding whether to call back.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

@SuppressLint("ResourceAsColor")
public final class OptionDialog extends BaseScreenLayout {
    /**
     * Optional; when null, confirm just closes the dialog.
     */
    private OptionCallback callback;
    private Button cancelButton;
    private Button confirmButton;
    private TextView messageView;
    private Dialog dialog;

    public OptionDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so a caller can chain setCallback(...).show().
     */
    public final OptionDialog setCallback(OptionCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected final void setListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, (float) getPixelWith750(5)));
        messageView = ApiResponse.createText(context, Strings.REMOVE_ACCOUNT_MESSAGE, 0xFF333333, getPixelWith750(32));
        // Fixed 160-unit height; the buttons below start at a top margin of exactly 160 so they
        // sit under it.
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(160));
        addView(messageView, messageParams);

        View messageLine = new View(context);
        messageLine.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams messageLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        // A top margin of 159 with height 1 puts the line on the last unit of the message band,
        // ending where the buttons begin at 160.
        messageLineParams.topMargin = getPixelWith750(159);
        addView(messageLine, messageLineParams);

        cancelButton = new Button(context);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setTextColor(0xFF333333);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        cancelButton.setText(Strings.CANCEL_TEXT);
        cancelButton.setGravity(Gravity.CENTER);
        StateListDrawable cancelDrawable = new StateListDrawable();
        // The pressed and default shapes share the same corner radii and differ only in colour:
        // grey when pressed, transparent otherwise.
        cancelDrawable.addState(new int[]{android.R.attr.state_pressed}, DrawableUtil.createCornerRect(0xFFE5E5E5, 0.0F, getPixelWith750(5), 0.0F, 0.0F));
        cancelDrawable.addState(new int[0], DrawableUtil.createCornerRect(Color.TRANSPARENT, 0.0F, getPixelWith750(5), 0.0F, 0.0F));
        cancelButton.setBackgroundDrawable(cancelDrawable);
        // The two 240-unit buttons fill the 480-unit content width set in show(), with cancel at
        // the left edge and confirm aligned right.
        RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(getPixelWith750(240), getPixelWith750(80));
        cancelButtonParams.topMargin = getPixelWith750(160);
        addView(cancelButton, cancelButtonParams);

        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setTextColor(0xFF0FB089);
        // The single-argument setTextSize is in scaled pixels, while the cancel button sets raw
        // pixels from getPixelWith750.
        confirmButton.setTextSize(16);
        confirmButton.setText(Strings.CONFIRM_TEXT);
        confirmButton.setGravity(Gravity.CENTER);
        StateListDrawable confirmDrawable = new StateListDrawable();
        confirmDrawable.addState(new int[]{android.R.attr.state_pressed}, DrawableUtil.createCornerRect(0xFFE5E5E5, 0.0F, 0.0F,
                0.0F, dpToPx(5.0F)));
        confirmDrawable.addState(new int[0], DrawableUtil.createCornerRect(Color.TRANSPARENT, 0.0F, 0.0F,
                0.0F, dpToPx(5.0F)));
        confirmButton.setBackgroundDrawable(confirmDrawable);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(getPixelWith750(240), getPixelWith750(80));
        confirmParams.topMargin = getPixelWith750(160);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(confirmButton, confirmParams);

        View buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams buttonDividerParams = new RelativeLayout.LayoutParams(getPixelWith750(1), getPixelWith750(80));
        buttonDividerParams.topMargin = getPixelWith750(160);
        // A one-unit divider centred horizontally lands between the buttons, since 240 + 240 = 480
        // puts their shared edge at the centre.
        buttonDividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(buttonDivider, buttonDividerParams);
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    public final void onClick(View v) {
        // Dismissing first closes the dialog for both buttons even if onConfirm throws; cancel
        // does nothing else.
        dialog.dismiss();
        if (v == confirmButton && callback != null) {
            callback.onConfirm();
        }
    }

    public final void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            // Shown before setContentView so the alert's installed layout does not overwrite this
            // content.
            dialog.show();
            dialog.setContentView(this, new RelativeLayout.LayoutParams(getPixelWith750(480), RelativeLayout.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.show();
        }
    }
}
