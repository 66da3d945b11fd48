/*
 * Builds one gift row. The row is a rounded white card holding a two-line title, a two-line grey
 * description, a thin divider, and a bottom row with a gift-bag icon, the code label, the code
 * value and a copy button. bind() fills the three text views from a CardInfo and keeps the item
 * for later clicks, so it relies on initViews having already created those views. A tap on the
 * copy button copies the code and opens a CardRedeemDialog. A tap anywhere else on the row hands
 * the bound item to the SimpleCardAdapter through notifyCardSelected.
 */
package com.c3733.sdk.core.ui.card.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.card.list.SimpleCardAdapter;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

public final class GiftItemView extends BaseLayout {

    /**
     * Receives taps on the row body; when it is null, onClick ignores those taps.
     */
    private SimpleCardAdapter listener;

    /**
     * Holds the last non-null item passed to bind(). It stays null until then, and while it is
     * null both click paths do nothing.
     */
    private CardInfo item;

    private TextView titleView;
    private TextView priceView;
    private TextView actionButton;
    private TextView descView;

    public GiftItemView(Context context, SimpleCardAdapter listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void bindListeners() {
        // The button and the whole row share one handler, and onClick tells them apart by the view
        // passed in. actionButton must already exist here, so this only works once initViews has
        // run.
        actionButton.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        this.setOrientation(VERTICAL);
        this.setPadding(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(VERTICAL);
        // The 26 dp right padding matches the 26 dp left margins given to each child below, since
        // this layout has no left padding of its own.
        mainLayout.setPadding(0, dpToPx(20), dpToPx(26), dpToPx(20));
        Drawable highlightedDrawable = DrawableUtil.createRoundedRect(Color.WHITE, dpToPx(24));
        mainLayout.setBackgroundDrawable(highlightedDrawable);

        LinearLayout headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(HORIZONTAL);
        LayoutParams itemTextParams;

        titleView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, true, dpToPx(30));
        // The title is filled by bind() and is capped at two lines, with an ellipsis at the end
        // when it overflows.
        titleView.setMaxLines(2);
        titleView.setLineSpacing(dpToPx(5), 1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        itemTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemTextParams.topMargin = dpToPx(6);
        itemTextParams.leftMargin = dpToPx(26);
        headerLayout.addView(titleView, itemTextParams);
        mainLayout.addView(headerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        descView = ApiResponse.createTextViewFull(context, "", 0xff767575, Gravity.LEFT, false, dpToPx(24));
        itemTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemTextParams.topMargin = dpToPx(16);
        itemTextParams.leftMargin = dpToPx(26);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setMaxLines(2);
        descView.setLineSpacing(dpToPx(5), 1);

        mainLayout.addView(descView, itemTextParams);

        // Draws a 2 dp light-grey divider between the description and the code row, indented to
        // line up with the text above it.
        View view = new View(context);
        view.setBackgroundColor(0xffebebeb);
        itemTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(2));
        itemTextParams.leftMargin = dpToPx(26);
        itemTextParams.topMargin = dpToPx(20);
        mainLayout.addView(view, itemTextParams);

        LinearLayout dueRowLayout = new LinearLayout(context);
        dueRowLayout.setOrientation(HORIZONTAL);
        dueRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        dueRowLayout.setPadding(dpToPx(10), dpToPx(20), 0, 0);

        View iconImageView = ApiResponse.createImageView(context, "ic_gift_bag");
        dueRowLayout.addView(iconImageView, new LayoutParams(dpToPx(56), dpToPx(52)));

        itemTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView textView = ApiResponse.createSimpleTextView(context, Strings.giftCodeLabel + "：", Color.BLACK, dpToPx(26));
        dueRowLayout.addView(textView, itemTextParams);
        // bind() overwrites this text with the item's code.
        priceView = ApiResponse.createSimpleTextView(context, "234242", 0xff0fb089, dpToPx(26));
        dueRowLayout.addView(priceView, itemTextParams);

        // A zero-width Space with weight 1 takes all the spare width in the row, which pushes the
        // copy button to the right edge.
        dueRowLayout.addView(new Space(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        actionButton = ApiResponse.createSimpleTextView(context, Strings.copyButtonText, 0xffe8ecf3, dpToPx(24));
        actionButton.setPadding(dpToPx(20), dpToPx(6), dpToPx(20), dpToPx(6));

        itemTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The text is white while pressed and green otherwise. The empty state set matches every
        // state, so it must stay last, or it would always win over the pressed entry.
        actionButton.setTextColor(new ColorStateList(
                new int[][]{
                        new int[] {
                                android.R.attr.state_pressed
                        },
                        new int[] {
                        }},
                new int[]{
                        Color.WHITE,
                        0xff0fb089}));
        actionButton.setBackgroundDrawable(DrawableUtil.createBorderedRect(0xff0fb089, 0xff0fb089, dpToPx(8)));
        dueRowLayout.addView(actionButton, itemTextParams);
        mainLayout.addView(dueRowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void bind(CardInfo item) {
        // A null item leaves both the views and the stored item unchanged, so the row keeps
        // showing whatever it last bound.
        if (item != null) {
            this.item = item;
            titleView.setText(item.title);
            descView.setText(item.description);
            priceView.setText(item.cardPass);
        }
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    public final void onClick(View view) {
        // The copy button copies item.cardPass, the value shown under the code label, to the
        // clipboard and then opens the redeem dialog. It does nothing until bind() has set an
        // item.
        if (view == actionButton) {
            if (item != null) {
                AppUtil.copyToClipboard(getContext(), item.cardPass);
                new CardRedeemDialog(getContext()).showCard(item);
            }
        } else if (view == this) {
            // A tap on the row body forwards the bound item to the adapter; with no adapter or no
            // bound item, the tap is ignored.
            if (item != null && listener != null) {
                listener.notifyCardSelected(item);
            }
        }
    }
}
