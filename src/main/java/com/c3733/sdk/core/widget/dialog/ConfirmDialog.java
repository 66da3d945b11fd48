/*
 * Builds and shows a one-button notice dialog whose title and body come from a RecordConfig.
 * initViews lays out a close icon, a single-line title, a fixed-height scrolling message and a
 * confirm button inside a rounded white panel. setRecord, or its alias setConfig, fills in the
 * text. show wraps the view in a non-cancelable AlertDialog on the first call and reuses it
 * afterwards. Both buttons share onClick, which only dismisses, and show does nothing until
 * setRecord has stored a config.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.GameInfo;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordConfig;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.BaseDialogView;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * 统一交互弹窗
 */
public final class ConfirmDialog extends BaseDialogView {

    /**
     * Created lazily by the first show() that has a config, then reused; onClick relies on it
     * existing, which holds because the buttons are only on screen after that.
     */
    private Dialog dialog;
    /**
     * Last config passed to setRecord; show() displays nothing while it is null.
     */
    private RecordConfig info;
    private ImageView closeButton;
    private TextView titleView, messageView;
    private Button confirmButton;
    /**
     * True until the first window focus change, so that first event is not forwarded to the
     * Activity.
     */
    private boolean firstFocus = true;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initViews(Context context) {
        setPadding(0, 0, 0, getPixelWith750(32));
        setBackgroundDrawable(DrawableUtil.createRoundDrawable(Color.WHITE, getPixelWith750(24)));

        closeButton = ApiResponse.createImageView(context, "close");
        closeButton.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
        LayoutParams params = new LayoutParams(getPixelWith750(68), getPixelWith750(68));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, params);

        titleView = ApiResponse.createTextView(context, Strings.DIALOG_DEFAULT_TEXT, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = getPixelWith750(36);
        addView(titleView, titleParams);

        ScrollView scrollView = new ScrollView(context);
        // A fixed id lets the confirm button's BELOW rule find the scroll view as its anchor.
        scrollView.setId(4370);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setPadding(getPixelWith750(33), getPixelWith750(56), getPixelWith750(33), getPixelWith750(32));
        // The fixed height of 212 keeps the panel size constant: longer messages scroll inside it
        // instead of stretching the dialog.
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(212));
        scrollParams.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(scrollView, scrollParams);

        messageView = ApiResponse.createTextView(context, Strings.DIALOG_DEFAULT_TEXT, 0xff757575, Gravity.LEFT, false, getPixelWith750(30));
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(messageView, messageParams);

        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setText(Strings.CONFIRM);
        confirmButton.setBackgroundDrawable(DrawableUtil.createThemeDrawable(getPixelWith750(40)));
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(80));
        buttonParams.addRule(RelativeLayout.BELOW, scrollView.getId());
        buttonParams.leftMargin = getPixelWith750(40);
        buttonParams.rightMargin = getPixelWith750(40);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(confirmButton, buttonParams);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initTheme(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Requires initViews to have run and info to be non-null, since info.title is read directly.
     * An empty title keeps the default title text, while content is always applied, so empty
     * content clears the message. Returns this so calls can chain into show().
     */
    public ConfirmDialog setRecord(RecordConfig info) {
        this.info = info;
        if (!CommonUtils.isEmpty(info.title)) {
            titleView.setText(info.title);
        }
        messageView.setText(info.content);
        return this;
    }

    public ConfirmDialog setConfig(RecordConfig info) {
        return setRecord(info);
    }

    public void show() {
        if (info != null) {
            // Non-positive ids are not recorded; a positive id is recorded on every show(), not
            // only the first.
            if (info.id > 0) {
                GameInfo.markNoticeShown(info.id);
            }
            if (dialog == null) {
                dialog = new android.app.AlertDialog.Builder(getContext()).create();
                dialog.setCancelable(false);
                // The dialog is shown before setContentView because AlertDialog installs its own
                // layout when first shown, which would replace content set earlier.
                dialog.show();
                // The panel is 540 wide, and its height follows the content.
                LayoutParams contentParams = new LayoutParams(getPixelWith750(540), LayoutParams.WRAP_CONTENT);
                dialog.setContentView(this, contentParams);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog.show();
            }
        }
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss(); // 无论哪个按钮都直接关闭
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first focus event is skipped whatever its value; later focus gains are passed to the
        // Activity's onWindowFocusChanged, losses never are. getContext() must be an Activity.
        if (!firstFocus && hasFocus) {
            Activity activity = (Activity) getContext();
            activity.onWindowFocusChanged(hasFocus);
        }
        firstFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }

}
