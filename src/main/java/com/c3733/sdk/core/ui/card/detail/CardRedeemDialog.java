/*
 * Shows a card's pass in a modal dialog with a button to copy it. initViews builds a centred panel
 * with a heading, the pass, the usage text and the confirm button. showCard puts a card into those
 * views and displays the panel through a ReplyDialog, relying on the views initViews created. A
 * confirm click copies the pass, shows a toast and closes that dialog.
 */
package com.c3733.sdk.core.ui.card.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.dialog.ReplyDialog;

public final class CardRedeemDialog extends BaseScreenLayout {

    /**
     * Card whose pass is shown and copied. If it is null, the text views keep their content and
     * the confirm button only closes the dialog.
     */
    private CardInfo card;
    /**
     * Created on the first showCard call and reused by this instance after that.
     */
    private ReplyDialog dialog;

    private TextView confirmButton;
    private TextView descriptionText;
    private TextView titleText;

    public CardRedeemDialog(Context context) {
        super(context);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initViews(Context context) {
        // A centred panel getPixelWith750(600) wide, with a height that follows its content.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                getPixelWith750(600),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundDrawable(DrawableUtil
                .createRound(0xffffffff, getPixelWith750(20)));
        layout.setPadding(getPixelWith750(30), 0, getPixelWith750(30), 0);
        addView(layout, lp);

        {
            TextView tv = ApiResponse.createSimpleTextView(context, Strings.cardPassLabel,
                    0xff000000, getPixelWith750(36));
            // setCompoundDrawables draws the drawable at its set bounds, so setBounds is needed
            // for the icon to appear getPixelWith750(36) square.
            Drawable drawable = BitmapLoader.getDrawable("ic_gift_icon");
            drawable.setBounds(0, 0, getPixelWith750(36), getPixelWith750(36));
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setCompoundDrawablePadding(getPixelWith750(16));

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.topMargin = getPixelWith750(32);
            layout.addView(tv, llp);
        }

        {
            // Despite its name, titleText shows the card pass; showCard fills it.
            titleText = ApiResponse.createTextViewFull(context, Strings.emptyText,
                    0xff000000, Gravity.LEFT, false, getPixelWith750(26));
            titleText.setPadding(getPixelWith750(18),
                    getPixelWith750(16), getPixelWith750(16),
                    getPixelWith750(18));
            titleText.setBackgroundDrawable(DrawableUtil.createRound(0xfff5f5f5,
                    getPixelWith750(12)));

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.topMargin = getPixelWith750(20);
            layout.addView(titleText, llp);
        }

        {
            // Starts with a hint string, which showCard replaces with the card's usage text.
            descriptionText = ApiResponse.createTextViewFull(context, Strings.usageHint,
                    0xff767575, Gravity.LEFT, false, getPixelWith750(24));

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.topMargin = getPixelWith750(26);
            layout.addView(descriptionText, llp);
        }

        {
            // The confirm button is a TextView with a gradient background and a fixed height of
            // getPixelWith750(70).
            confirmButton = ApiResponse.createTextViewFull(context, Strings.copyConfirmText, 0xffffffff,
                    Gravity.CENTER, false, getPixelWith750(26));
            confirmButton.setBackgroundDrawable(
                    DrawableUtil.createGradientRound(0xff0fb089, 0xff5be06f,
                            getPixelWith750(12)));
            confirmButton.setPadding(0, getPixelWith750(14),
                    0, getPixelWith750(14));

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getPixelWith750(70));
            llp.topMargin = getPixelWith750(50);
            llp.bottomMargin = getPixelWith750(44);
            layout.addView(confirmButton, llp);
        }
    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Copying and the toast need a card, but the dialog is dismissed in either case if it
        // exists.
        if (v == confirmButton) {
            if (card != null) {
                AppUtil.copyToClipboard(getContext(), card.cardPass);
                SdkUtils.showToast(Strings.copiedToast);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Fills in the pass and the usage text. The usage is parsed as HTML so its markup is rendered,
     * and then this layout is shown inside the ReplyDialog.
     */
    public final void showCard(CardInfo card) {
        this.card = card;

        if (card != null) {
            titleText.setText(card.cardPass);
            descriptionText.setText(Html.fromHtml(card.usage));
        }

        if (dialog == null) {
            // 对话框
            dialog = new ReplyDialog(getContext(), false);
            dialog.setStyle(0);
        }

        // Shows this layout as the dialog content, including on repeated calls.
        dialog.show(CardRedeemDialog.this);
    }
}
