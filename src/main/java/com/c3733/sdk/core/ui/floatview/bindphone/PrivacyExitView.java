/*
 * Shows a notice with linked agreement and privacy text, a detail paragraph, and two buttons
 * inside a ReplyDialog. initViews lays out the card, initData fills the text and attaches
 * PrivacyLinkListener, and show creates the dialog once and shows this view in it. The exit button
 * ends the app's process; the other button only dismisses. PermissionGuideView opens a new one
 * from its second button.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LinkUtils;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.dialog.ReplyDialog;

/**
 * 隐私&退出提示框
 */
public final class PrivacyExitView extends BaseScreenLayout {

    private TextView titleView, contentView, detailView;
    private Button cancelButton, exitButton;
    /**
     * Created by the first show and reused by later calls.
     */
    private ReplyDialog dialog;

    public PrivacyExitView(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        // A card 620 wide, centred, with a rounded white background and a height taken from its
        // content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPixelWith750(620), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setBackgroundDrawable(DrawableUtil.createRoundRect(0xffffffff, getPixelWith750(24)));
        addView(layout, params);

        titleView = ApiResponse.createTextViewFull(context, Strings.privacyExitTitle, 0XFF000000, Gravity.CENTER, true, getPixelWith750(32));
        layout.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith750(107));

        contentView = new TextView(context);
        // The id comes from hashCode so detailView's BELOW rule can refer to it.
        contentView.setId(contentView.hashCode());
        contentView.setTextColor(0xFF000000);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
        contentView.setLineSpacing(0, 1.2f);
        contentView.setPadding(getPixelWith750(40), getPixelWith750(10), getPixelWith750(40), getPixelWith750(10));
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, titleView.getId());
        layout.addView(contentView, params);

        // Starts empty; initData sets its HTML text.
        detailView = ApiResponse.createTextViewFull(context, "", 0XFF000000, Gravity.LEFT, false, getPixelWith750(28));
        detailView.setPadding(getPixelWith750(40), getPixelWith750(10), getPixelWith750(40), getPixelWith750(50));
        detailView.setLineSpacing(0, 1.2f);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, contentView.getId());

        layout.addView(detailView, params);

        // The row is placed below the detail view with 40 of bottom margin under it.
        LinearLayout layoutButton = new LinearLayout(context);
        layoutButton.setOrientation(LinearLayout.HORIZONTAL);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, detailView.getId());
        params.bottomMargin = getPixelWith750(40);
        params.leftMargin = getPixelWith750(20);
        params.rightMargin = getPixelWith750(20);
        layout.addView(layoutButton, params);

        // Left button: exit. Margins of 20/10 here and 10/20 on the right button put two 10
        // margins between them.
        exitButton = ApiResponse.createSecondaryButton(context, getPixelWith750(35), Strings.exitText, DensityUtils.dp2px(26));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, getPixelWith750(70));
        linearParams.weight = 1;
        linearParams.leftMargin = getPixelWith750(20);
        linearParams.rightMargin = getPixelWith750(10);
        layoutButton.addView(exitButton, linearParams);

        // Right button: it only dismisses.
        cancelButton = ApiResponse.createButtonWithSize(context, getPixelWith750(35), Strings.privacyExitCancelText, DensityUtils.dp2px(26));
        linearParams = new LinearLayout.LayoutParams(0, getPixelWith750(70));
        linearParams.weight = 1;
        linearParams.leftMargin = getPixelWith750(10);
        linearParams.rightMargin = getPixelWith750(20);
        layoutButton.addView(cancelButton, linearParams);
    }

    @Override
    protected final void initData(Context context) {
        String content = Strings.privacyExitContent;
        String agreementUrl = MessageUnreadCount.getAgreementUrl();
        String privacyUrl = MessageUnreadCount.getPrivacyUrl();
        // The template takes the agreement URL first and the privacy URL second; the HTML anchors
        // it yields are styled and routed to PrivacyLinkListener, which gets privacyUrl to pick
        // page titles.
        content = String.format(content, agreementUrl, privacyUrl);
        contentView.setText(Html.fromHtml(content));
        LinkUtils.setupLinks(contentView, 0xff0fb089, false, new PrivacyLinkListener(this, privacyUrl));
        // The detail text is HTML as well, but gets no link handling.
        detailView.setText(Html.fromHtml(Strings.privacyExitDetail));
    }

    public final void show() {
        // Built once; later calls show the same dialog again with this view.
        if (dialog == null) {
            dialog = new ReplyDialog(getContext(), false);
            dialog.setStyle(0);
        }
        dialog.show(this);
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
        if (view == cancelButton) {
        } else if (view == exitButton) {
            // Process.killProcess with the app's own pid ends the whole process, not just this
            // dialog.
            Process.killProcess(Process.myPid());
        }
        // Reached for every click, so any view routed here closes the dialog.
        dialog.dismiss();
    }
}
