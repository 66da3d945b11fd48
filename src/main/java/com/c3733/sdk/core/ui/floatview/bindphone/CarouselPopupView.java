/*
 * Shows a card with a title, an animated image, a checkbox and two buttons inside a ReplyDialog,
 * and reports the outcome to a HideConfirmListener. initViews builds the card, initData sets the
 * first frame, and show creates the dialog once and starts the frame loop, which run keeps going
 * by reposting itself every 750 ms. A tap on either button dismisses the dialog; the right button
 * first passes the checkbox state to onConfirm, and each dismissal calls onCancel.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.AgreementCheckBox;
import com.c3733.sdk.core.widget.dialog.ReplyDialog;

/**
 * 轮播图提示
 */
@SuppressLint("ResourceAsColor")
public final class CarouselPopupView extends BaseScreenLayout implements OnDismissListener, Runnable {

    private RelativeLayout layout;
    private TextView titleText;
    private ImageView imageView;
    private Button confirmButton, cancelButton;
    private AgreementCheckBox checkBox;

    /**
     * Created on the first show and reused; its dismiss listener is this view.
     */
    private ReplyDialog dialog;
    /**
     * Optional; every callback is skipped while it is null.
     */
    private HideConfirmListener listener;

    /**
     * Counts frames shown so far; run advances it before picking the next image.
     */
    private int frameIndex;
    /**
     * Names passed to BitmapLoader; "_2" appears twice so the cycle goes forward and then back.
     */
    private String[] imageNames;

    public final void setListener(HideConfirmListener listener) {
        this.listener = listener;
    }

    public CarouselPopupView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        layout = new RelativeLayout(context);
        int padding = getPixelWith750(20);
        layout.setPadding(0, padding, 0, 0);
        layout.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, getPixelWith750(5)));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPixelWith750(560), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(layout, params);

        titleText = new TextView(context);
        // These ids let the BELOW rules chain title, image, checkbox and button row from top to
        // bottom.
        titleText.setId(0xABCD1);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        titleText.setTextColor(0xff0fb089);
        titleText.setText(Strings.carouselTitle);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.leftMargin = padding;
        layout.addView(titleText, params);

        imageView = new ImageView(context);
        imageView.setId(0xABCD2);
        imageView.setBackgroundColor(0x88000000);
        imageView.setScaleType(ScaleType.FIT_XY);
        params = new RelativeLayout.LayoutParams(getPixelWith750(520), getPixelWith750(200));
        params.addRule(RelativeLayout.BELOW, titleText.getId());
        params.topMargin = padding;
        params.leftMargin = padding;
        params.rightMargin = padding;
        layout.addView(imageView, params);

        checkBox = new AgreementCheckBox(context);
        checkBox.setId(0xABCD3);
        checkBox.setText(Strings.carouselCheckText);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, imageView.getId());
        params.topMargin = padding;
        params.leftMargin = padding;
        layout.addView(checkBox, params);

        // The button row holds two weight-1 buttons of width 0, so each takes half of the card's
        // width.
        LinearLayout layoutButton = new LinearLayout(context);
        layoutButton.setOrientation(LinearLayout.HORIZONTAL);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(80));
        params.addRule(RelativeLayout.BELOW, checkBox.getId());
        params.topMargin = padding;
        layout.addView(layoutButton, params);

        confirmButton = new Button(context);
        // The left button, stored as confirmButton, carries the cancel text and only dismisses the
        // dialog.
        confirmButton.setText(Strings.cancelButtonText);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
        confirmButton.setTextColor(0xff767575);
        confirmButton.setBackgroundDrawable(DrawableUtil.createButtonBackground(Color.TRANSPARENT, 0xffe5e5e5));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        buttonParams.weight = 1;
        layoutButton.addView(confirmButton, buttonParams);

        cancelButton = new Button(context);
        // The right button, stored as cancelButton, is the one whose click reaches onConfirm.
        cancelButton.setText(Strings.carouselRightButtonText);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
        cancelButton.setTextColor(0xff0fb089);
        cancelButton.setBackgroundDrawable(DrawableUtil.createButtonBackground(Color.TRANSPARENT, 0xffe5e5e5));
        buttonParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        buttonParams.weight = 1;
        layoutButton.addView(cancelButton, buttonParams);

        // Both divider lines sit below the checkbox with the same top margin as the button row, so
        // the horizontal line runs along the row's top edge and the 80-tall vertical line,
        // centred, splits the two buttons.
        View lineH = new View(context);
        lineH.setBackgroundColor(0xffe5e5e5);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        params.addRule(RelativeLayout.BELOW, checkBox.getId());
        params.topMargin = padding;
        layout.addView(lineH, params);

        View lineV = new View(context);
        lineV.setBackgroundColor(0xffe5e5e5);
        params = new RelativeLayout.LayoutParams(getPixelWith750(1), getPixelWith750(80));
        params.addRule(RelativeLayout.BELOW, checkBox.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = padding;
        layout.addView(lineV, params);
    }

    @Override
    protected final void initData(Context context) {
        // The frame loop starts from index 0, which is the image set here.
        imageNames = new String[]{"_1", "_2", "_3", "_2",};
        imageView.setImageBitmap(BitmapLoader.loadBitmap(imageNames[0]));
        // Starts unchecked, so onConfirm reports false unless the user ticks the box.
        checkBox.setSelected(false);
    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    //显示弹窗
    public final void show() {
        // The animation is only posted inside this block, so calling show again reuses the dialog
        // without starting a second loop.
        if (dialog == null) {
            dialog = new ReplyDialog(getContext());
            // Every dismissal, including the button clicks, reaches onDismiss and from there
            // listener.onCancel.
            dialog.setOnDismissListener((OnDismissListener) this);
            //动画
            postDelayed(this, 750);
        }
        dialog.show(this);
    }

    @Override
    public final void run() {
        // Pre-increment then modulo 4: frameIndex 1, 2, 3, 4, 5 picks "_2", "_3", "_2", "_1",
        // "_2", so the images go 1, 2, 3, 2, 1 and repeat.
        imageView.setImageBitmap(BitmapLoader.loadBitmap(imageNames[(++frameIndex) % imageNames.length]));
        // Reposting itself is what keeps the animation running after the first tick.
        postDelayed(this, 750);
    }

    @Override
    public final void onClick(View v) {
        // Only the right-hand button reports the checkbox; either button dismisses, and
        // onConfirm runs before the dismissal.
        if (v == cancelButton && listener != null) {
            listener.onConfirm(checkBox.isSelected());
        }
        // dialog is set by show, which must have run for these buttons to be on screen.
        dialog.dismiss();
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs for the left button, the right button and any other dismissal alike.
        if (listener != null) {
            listener.onCancel();
        }
    }

}
