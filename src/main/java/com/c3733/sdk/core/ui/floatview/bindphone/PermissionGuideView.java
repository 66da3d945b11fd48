/*
 * Shows a permission notice inside a non-cancellable AlertDialog: a title, a scrolling body with
 * linked agreement and privacy text, three permission rows, and two buttons. show(callback) stores
 * the callback and builds the dialog on first use; the confirm button calls onAccept and dismisses
 * it, while the other button opens a new PrivacyExitView on top. Links in the body go to
 * PermissionLinkListener, which opens the clicked page. onWindowFocusChanged passes later focus
 * gains back to the host Activity.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LinkUtils;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * 权限申请提示
 */
public final class PermissionGuideView extends BaseScreenLayout {

    /**
     * Built on the first show(callback) and reused; it cannot be cancelled, so confirm is the only way to
     * dismiss it.
     */
    private AlertDialog dialog;
    private TextView titleView;
    private Button confirmButton, moreButton;
    /**
     * Replaced by every show call; confirm skips onAccept while it is null.
     */
    private AgreementCallback listener;

    /**
     * True until the first focus callback, which is therefore never forwarded.
     */
    private boolean firstFocus = true;

    public PermissionGuideView(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        // The card fills the dialog width with a rounded white background; its height follows its
        // content.
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundDrawable(DrawableUtil.createRoundRect(0xffffffff, getPixelWith750(24)));
        addView(layout, params);

        titleView = ApiResponse.createTextViewFull(context, Strings.permissionTitle, 0XFF000000, Gravity.CENTER, true, getPixelWith750(32));
        layout.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith750(107));

        LinearLayout layoutButton = new LinearLayout(context);
        // The id, taken from hashCode, exists so the scroll view's ABOVE rule can refer to the
        // button row.
        layoutButton.setId(layoutButton.hashCode());
        layoutButton.setOrientation(LinearLayout.HORIZONTAL);
        int margin = getPixelWith750(20);
        layoutButton.setPadding(margin, margin, margin, margin);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinning the buttons to the bottom, with the scroll view placed between title and
        // buttons, keeps the buttons visible however long the text gets.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(layoutButton, params);

        // Left half: the button whose click opens PrivacyExitView.
        moreButton = ApiResponse.createDisabledButton(context, getPixelWith750(35), Strings.permissionMoreText, DensityUtils.dp2px(26));
        // Outer margins use 20 and inner ones 10 on each button, so the gap between the buttons is
        // two 10 margins while each outer edge also gets the row's padding.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, getPixelWith750(70));
        linearParams.weight = 1;
        linearParams.leftMargin = getPixelWith750(20);
        linearParams.rightMargin = getPixelWith750(10);
        layoutButton.addView(moreButton, linearParams);

        // Right half: the button whose click calls onAccept and dismisses.
        confirmButton = ApiResponse.createButtonWithSize(context, getPixelWith750(35), Strings.permissionConfirmText, DensityUtils.dp2px(26));
        linearParams = new LinearLayout.LayoutParams(0, getPixelWith750(70));
        linearParams.weight = 1;
        linearParams.leftMargin = getPixelWith750(10);
        linearParams.rightMargin = getPixelWith750(20);
        layoutButton.addView(confirmButton, linearParams);

        ScrollView scrollView = new ScrollView(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, titleView.getId());
        params.addRule(RelativeLayout.ABOVE, layoutButton.getId());
        layout.addView(scrollView, params);

        LinearLayout layoutView = new LinearLayout(context);
        layoutView.setPadding(getPixelWith750(40), getPixelWith750(0), getPixelWith750(40), getPixelWith750(0));
        layoutView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layoutView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setTextColor(0xFF000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(26));
        textView.setLineSpacing(0, 1.2f);
        String content = Strings.permissionContent;
        String agreementUrl = MessageUnreadCount.getAgreementUrl();
        String privacyUrl = MessageUnreadCount.getPrivacyUrl();
        // The template takes the agreement URL first and the privacy URL second; the result is
        // parsed as HTML so its anchors become links.
        content = String.format(content, agreementUrl, privacyUrl);
        textView.setText(Html.fromHtml(content));
        // privacyUrl is passed so the listener can tell the privacy link from the agreement link
        // when picking a page title.
        LinkUtils.setupLinks(textView, 0xff0fb089, false, new PermissionLinkListener(this, privacyUrl));

        layoutView.addView(textView);
        // The variable is reused for a second, smaller grey hint paragraph placed 30 below the
        // first.
        textView = new TextView(context);
        textView.setTextColor(0xFF757575);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(22));
        textView.setLineSpacing(0, 1.2f);
        linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = getPixelWith750(30);
        layoutView.addView(textView, linearParams);
        textView.setText(Strings.permissionHint);

        // One row per permission, each with its icon name, title and description.
        layoutView.addView(createItemView(context, "ic_device", Strings.deviceTitle, Strings.deviceDesc));
        layoutView.addView(createItemView(context, "ic_mic", Strings.micTitle, Strings.micDesc));
        layoutView.addView(createItemView(context, "ic_store", Strings.storageTitle, Strings.storageDesc));
    }

    /**
     * Builds one row: a 64-square icon centred vertically, then a column with the title over the
     * smaller grey description, offset 10 below it.
     */
    private View createItemView(Context context, String icon, String title, String desc) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = getPixelWith750(20);
        layout.setPadding(0, padding, 0, padding);

        ImageView imageView = ApiResponse.createImageView(context, icon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPixelWith750(64), getPixelWith750(64));
        params.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(imageView, params);

        LinearLayout layoutView = new LinearLayout(context);
        layoutView.setOrientation(LinearLayout.VERTICAL);
        TextView textView = ApiResponse.createTextViewFull(context, title, 0XFF000000, Gravity.LEFT, true, getPixelWith750(28));
        layoutView.addView(textView);
        textView = ApiResponse.createTextViewFull(context, desc, 0xff909090, Gravity.LEFT, false, getPixelWith750(20));
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getPixelWith750(10);
        layoutView.addView(textView, params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getPixelWith750(20);
        params.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(layoutView, params);

        return layout;
    }

    /**
     * The callback replaces any earlier one on each call, even when the dialog already exists.
     */
    public final void show(AgreementCallback callback) {
        listener = callback;
        // Built once; later calls just show the same dialog again, keeping its size and window
        // settings.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(false);
            dialog.show();

            // Set after show() so this view replaces the content the AlertDialog installs when
            // first shown; landscape gets 800 by 640, portrait 622 by 1050, matching
            // onConfigurationChanged.
            dialog.setContentView(this, new LinearLayout.LayoutParams(
                    isLandscape ? getPixelWith750(800) : getPixelWith750(622),
                    isLandscape ? getPixelWith750(640) : getPixelWith750(1050)));
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.4f);
        } else {
            dialog.show();
        }
    }

    @Override
    protected final void initData(Context context) {

    }

    /**
     * Casts context to Activity, so this view needs an Activity context.
     */
    @Override
    protected final void onPreInit(Context context) {
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public final void onClick(View view) {
        if (view == confirmButton) {
            if (listener != null) {
                listener.onAccept();
            }
            // Dismiss follows onAccept, so the callback runs while the dialog is still showing.
            dialog.dismiss();
        } else if (view == moreButton) {
            // A new PrivacyExitView is created on every tap; this dialog stays open beneath it.
            PrivacyExitView privacy = new PrivacyExitView(getContext());
            privacy.show();
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the same size pair used in show so the dialog content follows rotation.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = isLandscape ? getPixelWith750(800) : getPixelWith750(622);
        params.height = isLandscape ? getPixelWith750(640) : getPixelWith750(1050);
        requestLayout();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Example: calls with true, false, true forward only the third; the first is skipped by
        // firstFocus and the second by hasFocus.
        if (!firstFocus && hasFocus) {
            Activity activity = (Activity) getContext();
            activity.onWindowFocusChanged(hasFocus);
        }
        firstFocus = false;
        // The superclass handler runs for every call, forwarded or not.
        super.onWindowFocusChanged(hasFocus);
    }

}
