/*
 * A horizontal row holding a square box and a TextView. The row's own selected state drives the
 * box: setSelected on a ViewGroup passes the state down to its children, so the box's state list
 * switches between the filled and the outlined shape. A tap anywhere the row handles the click
 * toggles that state. Callers read the choice through isSelected.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.DensityUtils;

/**
 * A check box with a text beside it; a tap toggles the selected state (selected at first). The
 * text may be an agreement in HTML whose links open.
 */
public class AgreementCheckBox extends LinearLayout implements View.OnClickListener {

    /**
     * Kept so that the text setters can reach it after construction.
     */
    private final TextView textView;

    public AgreementCheckBox(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        GradientDrawable checked = new GradientDrawable();
        checked.setColor(0xff0fb089);
        // All sizes here are 750-design units converted by DensityUtils.
        checked.setCornerRadius(DensityUtils.designPxToScreenPx(4));
        GradientDrawable unchecked = new GradientDrawable();
        // The outline is at least 1 px wide so it stays visible on small screens.
        unchecked.setStroke(Math.max(1, DensityUtils.designPxToScreenPx(2)), 0xffb1b1b1);
        unchecked.setCornerRadius(DensityUtils.designPxToScreenPx(4));
        StateListDrawable boxDrawable = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches, so the selected entry must come
        // before the catch-all empty state.
        boxDrawable.addState(new int[]{android.R.attr.state_selected}, checked);
        boxDrawable.addState(new int[]{}, unchecked);
        View box = new View(context);
        box.setBackgroundDrawable(boxDrawable);
        int size = DensityUtils.designPxToScreenPx(26);
        addView(box, new LayoutParams(size, size));

        textView = new TextView(context);
        textView.setTextColor(0xff999999);
        textView.setLinkTextColor(0xff0fb089);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.designPxToScreenPx(24));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.designPxToScreenPx(10);
        addView(textView, params);

        setOnClickListener(this);
        // The box starts checked.
        setSelected(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** Text in HTML; its links are clickable. */
    public void setAgreementText(String html) {
        // The string is parsed as HTML, so its markup and entities are rendered, not shown as
        // text.
        textView.setText(Html.fromHtml(html));
        // Without this movement method, links in the text would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored block that otherwise covers a link while it is
        // pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        setSelected(!isSelected());
    }
}
