/*
 * Shows whether the current user has a phone bound and offers the next step. initViews builds a
 * title bar with a back arrow, then a scrollable column with a status icon, a status line, the
 * bound number and an action button. initData then fills these from the bean UserInfo singleton
 * and records the bound state. Tapping the action button replaces this page with PhoneBindView, in
 * bind or change mode according to that state. The back arrow returns the float menu to its
 * earlier view.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.FloatMenuView;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

public final class BindStatusView extends BaseLayout
{
    /**
     * Set by initData: true when the singleton holds a non-empty mobile; it decides which mode
     * PhoneBindView opens in.
     */
    private boolean isBound;
    private String boundPhone;
    /**
     * The float menu hosting this page, used only for navigation.
     */
    private FloatMenuView parentView;

    private ImageView backButton;
    private TextView titleView;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView phoneLabel;
    private TextView actionButton;

    public BindStatusView(Context context, FloatMenuView parent) {
        super(context);

        parentView = parent;
    }

    @Override
    protected final void bindListeners() {
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(context);
        // Gives the title bar a non-default id taken from its hash code.
        titleBar.setId(titleBar.hashCode());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dpToPx(92));
        addView(titleBar, params);

        // The title text spans the whole bar and is centred, so the back arrow added after it is
        // drawn over its left edge.
        titleView = ApiResponse.createTextViewFull(
                context, Strings.titleBind, 0xFF000000,
                Gravity.CENTER, true, dpToPx(32));
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        titleBar.addView(titleView, relParams);

        backButton = ApiResponse.createImageView(
                context, "arrow_left_black");
        backButton.setPadding(dpToPx(28), dpToPx(27), dpToPx(28), dpToPx(27));
        // The back arrow box is 77 wide and as tall as the bar (92); the padding shrinks the drawn
        // arrow inside the larger tap area.
        relParams = new RelativeLayout.LayoutParams(
                dpToPx(77), dpToPx(92));
        titleBar.addView(backButton, relParams);

        View lineView = new View(context);
        lineView.setBackgroundColor(0xFFEBEBEB);
        relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        // Pins the 1-unit divider to the bottom of the title bar.
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(lineView, relParams);

        // The content sits in a ScrollView, so the lower views can still be reached when the
        // column is taller than the space left under the title bar.
        ScrollView scrollView = new ScrollView(context);
        params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scrollView, params);

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(dpToPx(36), 0, dpToPx(36), 0);
        scrollView.addView(contentView);

        statusIcon = ApiResponse.createImageView(context, "ic_bind");
        params = new LinearLayout.LayoutParams(dpToPx(240), dpToPx(238));
        params.topMargin = dpToPx(64);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentView.addView(statusIcon, params);

        // The status line and the number start empty; initData supplies their text and colour.
        statusTitle = ApiResponse.createSimpleTextView(
                context, "", 0xFF000000, dpToPx(28));
        params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(60);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentView.addView(statusTitle, params);

        phoneLabel = ApiResponse.createSimpleTextView(
                context, "", 0xFF000000, dpToPx(40));
        params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(22);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentView.addView(phoneLabel, params);
        // INVISIBLE rather than GONE keeps the number's space, so the button does not shift
        // between the bound and unbound layouts.
        phoneLabel.setVisibility(View.INVISIBLE);

        actionButton = ApiResponse.createButton(context,
                DensityUtils.dp(45), Strings.bindActionText);
        // Android picks the first entry whose states match, so the catch-all empty state must stay
        // last: enabled gives white text, and anything else gives grey (0xFF909090).
        ColorStateList colorList = new ColorStateList(new int[][] {
                {android.R.attr.state_enabled},
                new int[]{}
        }, new int[] { 0xFFFFFFFF, 0xFF909090 });
        actionButton.setTextColor(colorList);
        // The same first-match rule applies to the background: a default rounded rect when
        // enabled, and a light grey one otherwise, both with a 45-unit corner radius.
        StateListDrawable drawableList = new StateListDrawable();
        Drawable drawable = DrawableUtil.createDefaultRoundRect((float) dpToPx(45));
        drawableList.addState(new int[] {android.R.attr.state_enabled}, drawable);
        drawable = DrawableUtil.createRoundRect(0xFFE4E4E4, (float) dpToPx(45));
        drawableList.addState(new int[]{}, drawable);
        actionButton.setBackgroundDrawable(drawableList);

        params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dpToPx(90));
        params.setMargins(dpToPx(110), dpToPx(110), dpToPx(110), dpToPx(30));
        contentView.addView(actionButton, params);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initData(Context context)
    {
        // The null check guards the singleton; otherwise boundPhone stays null, which counts as
        // unbound below.
        UserInfo user = UserInfo.getInstance();
        if (user != null) boundPhone = user.mobile;

        // Both null and "" mean unbound. UnbindRequestCallback sets mobile to null, so after an
        // unbind this branch is taken the next time the page is built.
        if (TextUtils.isEmpty(boundPhone)) // 未绑定手机
        {
            isBound = false;
            statusIcon.setImageDrawable(BitmapLoader.loadDrawable("ic_unbind"));
            titleView.setText(Strings.titleBind);
            statusTitle.setText(Strings.unboundHint);
            statusTitle.setTextColor(0xFF909090);
            phoneLabel.setVisibility(View.INVISIBLE);
            actionButton.setText(Strings.bindActionText);

        } else { // 已绑定手机
            isBound = true;
            statusIcon.setImageDrawable(BitmapLoader.loadDrawable("ic_bind"));
            titleView.setText(Strings.titleBind);
            statusTitle.setText(Strings.boundHint);
            statusTitle.setTextColor(0xFF000000);
            phoneLabel.setVisibility(View.VISIBLE);
            phoneLabel.setText(boundPhone);
            // The bound state offers changing the number instead of binding one.
            actionButton.setText(Strings.changePhoneText);
        }
    }

    @Override
    public final void onClick(View view)
    {
        if (view == backButton) {
            parentView.restoreView();
        }

        else if (view == actionButton) {
            // Pops this page before showing PhoneBindView, passing isBound so the new page opens
            // in change mode when a number exists and in bind mode otherwise.
            parentView.popPage();
            parentView.showView(new PhoneBindView(parentView.getContext(), parentView, isBound));
        }
    }
}
