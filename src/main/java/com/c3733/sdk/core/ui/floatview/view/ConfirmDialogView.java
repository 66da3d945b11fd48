/*
 * Builds a white rounded card that shows a message above a row of two buttons, and passes button
 * taps to a ConfirmListener. initViews creates the text and both buttons, and bindClicks registers
 * this view as their click handler. bindClicks therefore has to run after initViews, or it would
 * dereference null buttons. onClick sends a tap on the first button to onConfirm and a tap on the
 * second to onCancel. hideCancelButton can remove the second button from the row.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

public final class ConfirmDialogView extends BaseLayout {

    private TextView confirmButton, cancelButton;
    private ConfirmListener listener;

    @Override
    protected final void bindClicks() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    @TargetApi(value=21)
    protected final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundDrawable(DrawableUtil.createRoundedBackground(Color.WHITE, (float)scaledSize(24)));
        // setElevation exists only from API 21, which is why this method carries the TargetApi
        // annotation.
        setElevation(5.0f);
        TextView subtitleText= ApiResponse.createSimpleTextView(context, Strings.confirmDialogMessage, -9079435, scaledSize(28));
        // The message fills the full width, with 40 scaled units of padding on every side.
        subtitleText.setPadding(scaledSize(40), scaledSize(40), scaledSize(40), scaledSize(40));
        addView(subtitleText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout buttonRow= new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonRowParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The button row gets the same 40-unit margin at the bottom, left and right but none at
        // the top, so it sits right under the message's padding.
        buttonRowParams.bottomMargin= scaledSize(40);
        buttonRowParams.leftMargin= scaledSize(40);
        buttonRowParams.rightMargin= scaledSize(40);
        addView(buttonRow, buttonRowParams);
        confirmButton= ApiResponse.createButtonWithSize(context, scaledSize(12), Strings.confirmButtonText, DensityUtils.dpToPx(26));
        // Width 0 with weight 1 on both buttons splits the row's width evenly between them, and
        // each button adds 20 units of margin on either side.
        LinearLayout.LayoutParams confirmParams= new LinearLayout.LayoutParams(0, scaledSize(64));
        confirmParams.weight= 1.0f;
        confirmParams.leftMargin= scaledSize(20);
        confirmParams.rightMargin= scaledSize(20);
        buttonRow.addView(confirmButton, confirmParams);
        cancelButton= ApiResponse.createSecondaryButton(context, scaledSize(12), Strings.cancelButtonText, DensityUtils.dpToPx(26));
        LinearLayout.LayoutParams cancelParams= new LinearLayout.LayoutParams(0, scaledSize(64));
        cancelParams.weight= 1.0f;
        cancelParams.leftMargin= scaledSize(20);
        cancelParams.rightMargin= scaledSize(20);
        buttonRow.addView(cancelButton, cancelParams);
    }

    public final void setListener(ConfirmListener confirmListener) {
        this.listener= confirmListener;
    }

    public final void hideCancelButton() {
        // The null check allows a call before initViews has created the button; GONE frees its
        // space, so the confirm button's weight then takes the whole row.
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public ConfirmDialogView(Context context) {
        super(context);
    }

    @Override
    protected final void initEmpty(Context context) {
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, taps are dropped, and a view other than the two buttons is
        // ignored.
        if (listener != null) {
            if (view == confirmButton) {
                listener.onConfirm();
            }
            else if (view == cancelButton) {
                listener.onCancel();
            }
        }
    }
}
