/*
 * Builds a white, rounded card with a title, a message and an OK button, and shows it inside a
 * ReplyDialog. The card is built in initViews while the base constructor runs, and bindListeners
 * later routes the button to onClick. The dialog is created on the first show and reused after
 * that. Confirming closes the dialog first and then calls the callback, if one is set.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.dialog.ReplyDialog;

/**
 * The tip shown when the SDK starts (the healthy-gaming advice). It cannot be cancelled; its
 * button closes it and goes on through the callback.
 */
public final class InitTipDialog extends BaseScreenLayout {
    /**
     * Created by show; onClick relies on show having run first.
     */
    private ReplyDialog dialog;
    private Button confirmButton;
    private InitTipCallback callback;

    public InitTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Corners use a 24-unit radius, in 750-design units like every size in this card.
        card.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, (float) getPixelWith750(24)));
        // The card is 620 of the 750 design units wide, for example 892 px on a 1080 px shorter
        // side, and is centered in the layout.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(getPixelWith750(620), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(card, cardParams);

        TextView titleView = ApiResponse.createTextViewFull(context, Strings.healthTipTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        card.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith750(107));

        TextView messageView = ApiResponse.createTextViewFull(context,
                Strings.healthTipMessage,
                0xff757575, Gravity.CENTER, false, getPixelWith750(28));
        // Adds 10 design units of extra space between lines of the message.
        messageView.setLineSpacing(getPixelWith750(10), 1.0f);
        messageView.setPadding(getPixelWith750(40), 0, getPixelWith750(40), getPixelWith750(40));
        card.addView(messageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        confirmButton = ApiResponse.createButtonWithSize(context, getPixelWith750(12), Strings.OK_TEXT, getPixelWith750(30));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith750(80));
        buttonParams.leftMargin = getPixelWith750(40);
        buttonParams.rightMargin = getPixelWith750(40);
        buttonParams.bottomMargin = getPixelWith750(40);
        card.addView(confirmButton, buttonParams);
    }

    @Override
    protected void bindListeners() {
        // The tap goes to this view's onClick, which matches the button by identity.
        confirmButton.setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained with show.
     */
    public InitTipDialog setCallback(InitTipCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = new ReplyDialog(getContext(), false);
        }
        // A later show reuses the same dialog instance.
        dialog.show(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The tip is closed before the callback runs; with no callback set, the tap only
            // closes it.
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }
}
