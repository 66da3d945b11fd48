/*
 * Builds a fixed-size prompt card with a title, a message and two buttons, and shows it as the
 * content of a lazily created AlertDialog. initViews lays the views out as a RelativeLayout chain:
 * the title, the message below it, then both buttons below the message. setListeners routes both
 * button clicks to onClick. show() must run before any click or back key reaches this view,
 * because onClick and onKeyDown dismiss the dialog that show() creates. The help button also opens
 * a BindPhoneView before the prompt closes.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneView;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

@SuppressLint("ResourceAsColor")
public final class ConfirmDialog extends BaseScreenLayout {
    /**
     * Left-hand button that only closes the prompt.
     */
    private Button confirmButton;
    private Button helpButton;
    private TextView messageView;
    private TextView titleView;
    /**
     * Null until the first show(), which creates it; later calls reuse it.
     */
    private Dialog dialog;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected final void setListeners() {
        helpButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        // The card is 620 units wide. Two 260-unit buttons with 39-unit outer margins use
        // 39+260+260+39 = 598 of them, which leaves a 22-unit gap between the buttons.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getPixelWith750(620), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, (float) getPixelWith750(24)));
        setPadding(0, getPixelWith750(36), 0, getPixelWith750(58));

        titleView = ApiResponse.createStyledText(context, Strings.PROMPT_TITLE, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, titleParams);

        messageView = ApiResponse.createStyledText(context, Strings.PROMPT_MESSAGE, 0xFF757575, Gravity.LEFT, false, getPixelWith750(30));
        RelativeLayout.LayoutParams secParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Anchors the message under the title by id, so this rule only takes effect if titleView
        // carries an id.
        secParams.addRule(RelativeLayout.BELOW, titleView.getId());
        secParams.topMargin = getPixelWith750(60);
        secParams.leftMargin = getPixelWith750(39);
        secParams.rightMargin = getPixelWith750(39);
        addView(messageView, secParams);

        helpButton = new Button(context);
        helpButton.setPadding(0, 0, 0, 0);
        helpButton.setGravity(Gravity.CENTER);
        helpButton.setId(helpButton.hashCode());
        helpButton.setTextColor(Color.WHITE);
        helpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        helpButton.setText(Strings.PROMPT_ACTION_TEXT);
        helpButton.setBackgroundDrawable(DrawableUtil.createButtonBackground((float) getPixelWith750(12)));

        RelativeLayout.LayoutParams helpButtonParams = new RelativeLayout.LayoutParams(getPixelWith750(260), getPixelWith750(88));
        helpButtonParams.addRule(RelativeLayout.BELOW, messageView.getId());
        helpButtonParams.topMargin = getPixelWith750(63);
        helpButtonParams.rightMargin = getPixelWith750(39);
        // Right-aligned, so the help button sits on the right of the row. The close button has no
        // alignment rule and stays on the left.
        helpButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(helpButton, helpButtonParams);

        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(0xFF333333);
        confirmButton.setText(Strings.CLOSE_TEXT);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        confirmButton.setBackgroundDrawable(DrawableUtil.createStateRoundRect(0xFFE5E5E5, 0xFFE5E5E5, getPixelWith750(12)));

        RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(getPixelWith750(260), getPixelWith750(88));
        confirmButtonParams.addRule(RelativeLayout.BELOW, messageView.getId());
        confirmButtonParams.topMargin = getPixelWith750(63);
        confirmButtonParams.leftMargin = getPixelWith750(39);
        addView(confirmButton, confirmButtonParams);
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    public final void onClick(View v) {
        // Only the help button opens the phone-binding view; either button then falls through to
        // dismiss the prompt.
        if (v == helpButton) {
            new BindPhoneView(getContext()).show();
        }
        // Relies on show() having created dialog; both buttons end here.
        dialog.dismiss();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key's down event, closing the prompt; every other key returns
        // false so it can propagate.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public final void show() {
        // The first call builds the window; later calls just re-show the same dialog with this
        // view already attached.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            // show() comes before setContentView because an AlertDialog installs its own layout
            // when first shown, which would replace a content view set earlier.
            dialog.show();
            dialog.setContentView(this, new LinearLayout.LayoutParams(getPixelWith750(620), LayoutParams.WRAP_CONTENT));
            // Clears the alt-focusable input-method flag on the alert window. With ADJUST_PAN set
            // next, the window pans rather than resizes when a soft keyboard appears.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Dims the screen behind the prompt with a 0.4 dim amount.
            dialog.getWindow().setDimAmount(0.4f);
        } else {
            dialog.show();
        }
    }
}
