/*
 * Builds a centred white card with a title, a message and two equal-width buttons, and shows it
 * full screen through a ReplyDialog. That dialog is created on the first show() and reused
 * afterwards. Either button closes the dialog, but the secondary one first records through
 * SdkConfig.disableFullscreenOpen(true) that the tip is not wanted again. The dialog is built
 * non-cancelable, so the back key does not close it and these buttons are the way out.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * Tip for a landscape game that the system shows short of the full screen: how to turn on full
 * screen for the app. "不再提示" stores that the tip is not wanted (SdkConfig.disableFullscreenOpen).
 */
public final class OrientationTipDialog extends BaseScreenLayout {
    /**
     * Null until the first show(); onClick dismisses it, so clicks are only expected while the
     * dialog is shown.
     */
    private ReplyDialog dialog;
    private Button neverButton;
    private Button confirmButton;

    public OrientationTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, (float) getPixelWith750(24)));
        // The card is 620 getPixelWith750 units wide, centred in the full-screen layout, and as
        // tall as its content.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(getPixelWith750(620), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(card, cardParams);

        TextView titleView = ApiResponse.createTextViewFull(context, Strings.fullscreenTipTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        card.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith750(107));

        TextView messageView = ApiResponse.createTextViewFull(context,
                Strings.fullscreenTipMessage,
                0xff757575, Gravity.LEFT, false, getPixelWith750(28));
        messageView.setLineSpacing(getPixelWith750(10), 1.0f);
        messageView.setPadding(getPixelWith750(40), 0, getPixelWith750(40), getPixelWith750(40));
        card.addView(messageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(getPixelWith750(30), 0, getPixelWith750(30), getPixelWith750(40));
        card.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        neverButton = ApiResponse.createSecondaryButton(context, getPixelWith750(12), Strings.fullscreenTipNever, getPixelWith750(30));
        // Width 0 with weight 1 on both buttons splits the row evenly; the 10-unit side margins
        // leave 20 units between the buttons.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, getPixelWith750(80), 1);
        leftParams.leftMargin = getPixelWith750(10);
        leftParams.rightMargin = getPixelWith750(10);
        buttons.addView(neverButton, leftParams);

        confirmButton = ApiResponse.createButtonWithSize(context, getPixelWith750(12), Strings.OK_TEXT, getPixelWith750(30));
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, getPixelWith750(80), 1);
        rightParams.leftMargin = getPixelWith750(10);
        rightParams.rightMargin = getPixelWith750(10);
        buttons.addView(confirmButton, rightParams);
    }

    @Override
    protected void bindListeners() {
        // Both fields are set in initViews, so this must run after it or it throws a
        // NullPointerException.
        neverButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void show() {
        if (dialog == null) {
            dialog = new ReplyDialog(getContext(), false);
        }
        dialog.show(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity: only the never button stores the setting, and any other click just
        // closes the dialog.
        if (v == neverButton) {
            SdkConfig.disableFullscreenOpen(true);
        }
        dialog.dismiss();
    }
}
