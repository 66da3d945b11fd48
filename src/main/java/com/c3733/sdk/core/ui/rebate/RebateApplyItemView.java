package com.c3733.sdk.core.ui.rebate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.bean.NewsItem;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * One row of the rebate application list, with a title of up to two lines and an optional one-line
 * subtitle on the left, a fixed-size action button on the right and a thin divider below.
 * bindListeners wires the button and the text column that initViews creates. bindItem fills the
 * row from a NewsItem and decides whether the button is enabled and what it says. onClick passes
 * taps to the RebateItemListener given through setListener: the button is the primary action and
 * the text column is the secondary one. Without a listener, taps are ignored.
 */
public final class RebateApplyItemView extends BaseScreenLayout {

    private NewsItem item;
    private TextView titleText;
    private TextView subtitleText;
    private TextView actionButton;
    private LinearLayout checkArea;
    private RebateItemListener listener;

    public RebateApplyItemView(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        this.actionButton.setOnClickListener(this);
        this.checkArea.setOnClickListener(this);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        LinearLayout row = new LinearLayout(context);
        // The row needs an id so the divider can be placed under it with RelativeLayout.BELOW, and
        // its hash code serves as that id.
        row.setId(row.hashCode());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(getPixelWith750(32), getPixelWith750(32), getPixelWith750(26), getPixelWith750(32));
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(row, rowParams);
        this.checkArea = new LinearLayout(context);
        this.checkArea.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text column all the width the button leaves, so long
        // titles ellipsize instead of pushing the button out of the row.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1.0f;
        this.checkArea.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(this.checkArea, textParams);
        this.titleText = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(30));
        this.titleText.setEllipsize(TextUtils.TruncateAt.END);
        this.titleText.setMaxLines(2);
        this.checkArea.addView(this.titleText);
        this.subtitleText = ApiResponse.createTextViewFull(context, "", -7303024, Gravity.LEFT, false, getPixelWith750(24));
        this.subtitleText.setPadding(0, getPixelWith750(16), 0, 0);
        this.subtitleText.setEllipsize(TextUtils.TruncateAt.END);
        this.subtitleText.setMaxLines(1);
        this.checkArea.addView(this.subtitleText);
        this.actionButton = ApiResponse.createColoredButton(context, -15748983, -15748983, Color.WHITE, getPixelWith750(12), Strings.ACTION_APPLY);
        this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtils.dpToPx(24));
        // State sets are matched in order, so pressed must come before enabled and the empty set
        // must come last as the fallback for a disabled button. That gives white text while
        // pressed, -15748983 when enabled and -7303024 otherwise.
        this.actionButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}, new int[0]}, new int[]{Color.WHITE, -15748983, -7303024}));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Enabled buttons draw the bordered round rectangle; the empty state set matches
        // everything else, which here means a disabled button, so it must be added after the
        // enabled entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableUtil.createBorderedRoundRect(-15748983, -15748983, getPixelWith750(12)));
        stateListDrawable.addState(new int[0], DrawableUtil.createSolidRoundRect(-855310, (float) getPixelWith750(12)));
        this.actionButton.setBackgroundDrawable(stateListDrawable);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(getPixelWith750(124), getPixelWith750(54));
        buttonParams.leftMargin = getPixelWith750(20);
        row.addView(this.actionButton, buttonParams);
        View divider = new View(context);
        divider.setBackgroundColor(-1315861);
        // The divider is one pixel tall and inset by the same side padding as the row, so it lines
        // up with the text and the button.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = getPixelWith750(32);
        dividerParams.rightMargin = getPixelWith750(26);
        dividerParams.addRule(RelativeLayout.BELOW, row.getId());
        addView(divider, dividerParams);
    }

    /**
     * A null item hides the row instead of leaving stale text. Otherwise the title, subtitle
     * visibility, button state and button label are all set again on each call, so a reused row
     * shows no values from an earlier item.
     */
    public final void bindItem(NewsItem newsItem) {
        boolean enabled = false;
        if (newsItem == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.item = newsItem;
        this.titleText.setText(newsItem.title);
        // The subtitle is hidden when prizesInfo is null or empty, so the title stays vertically
        // centred on its own.
        if (!TextUtils.isEmpty(newsItem.prizesInfo)) {
            this.subtitleText.setVisibility(View.VISIBLE);
            this.subtitleText.setText(newsItem.prizesInfo);
        } else {
            this.subtitleText.setVisibility(View.GONE);
        }
        TextView button = this.actionButton;
        // The button is enabled only when isApplyEnabled() returns false. For example, true gives
        // a disabled button labelled ACTION_APPLIED, unless applyType carries its own label.
        if (!newsItem.isApplyEnabled()) {
            enabled = true;
        }
        button.setEnabled(enabled);
        // A server-provided label takes precedence over the default button text
        if (newsItem.applyType == null || TextUtils.isEmpty(newsItem.applyType.typeStr)) {
            this.actionButton.setText(newsItem.isApplyEnabled() ? Strings.ACTION_APPLIED : Strings.ACTION_APPLY);
        } else {
            this.actionButton.setText(newsItem.applyType.typeStr);
        }
    }

    @Override
    public final void onClick(View view) {
        // A tap counts only when isDoubleClick() returns false and a listener has been set; every
        // other view is ignored.
        if (!isDoubleClick() && this.listener != null) {
            if (view == this.actionButton) {
                this.listener.onPrimaryAction();
            } else if (view == this.checkArea) {
                this.listener.onSecondaryAction();
            }
        }
    }

    public final void setListener(RebateItemListener rebateItemListener) {
        this.listener = rebateItemListener;
    }
}
