/*
 * Builds one gift-card row in code and binds a CardInfo to it. Each row has a header with a title
 * and subtitle, a white rounded card with name, description, divider and code line, and a
 * right-hand column with the main button, the remaining percentage and a join-group button.
 * updateItem compares the item with the one before it to decide whether the header shows, then
 * picks one of three button states from groupNumber, cardPass and remainPercent. onClick reads the
 * bound item and either hands it to the CardListAdapter, copies its pass and opens a
 * CardRedeemDialog, or opens a group link. updateItem uses the views from buildLayout and the
 * drawables from initBackgrounds, so it only works after both have run.
 */
package com.c3733.sdk.core.widget;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.card.detail.CardRedeemDialog;
import com.c3733.sdk.core.ui.card.list.CardListAdapter;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

public final class GiftItemView extends BaseLayout {

    /**
     * Gets fetchCardPass and notifyCardSelected calls from onClick; every use checks it for null
     * first.
     */
    private CardListAdapter listener;

    /**
     * Built in initBackgrounds and swapped onto actionButton by updateItem to match the item's
     * state.
     */
    private Drawable enabledBackground, outlineBackground;
    private Drawable disabledTextBackground;

    private LinearLayout headerRow;
    private TextView titleText;
    private TextView subtitleText;
    private RelativeLayout cardContainer;
    private TextView actionButton;
    private TextView secondaryButton;
    private TextView nameText;
    private TextView progressText;
    private TextView descText;
    private View divider;
    private TextView tipText;
    /**
     * Set by updateItem and read by onClick; while it is null, taps on the row do nothing.
     */
    private CardInfo currentItem;

    public GiftItemView(Context context, CardListAdapter listener) {
        super(context);
        this.listener = listener;
    }

    // Types 22, 23 and 24 each get their own header; all other types share one.
    private static boolean isNormalStatus(String status) {
        // Throws if status is null. For example, "22" gives false and "5" gives true.
        return !status.equals("22") && !status.equals("23") && !status.equals("24");
    }

    @Override
    protected final void bindListeners() {
        actionButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        cardContainer.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void buildLayout(Context context) {
        setOrientation(VERTICAL);
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerRow.setPadding(0, dp(30), 0, 0);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        titleText = ApiResponse.createTextViewFull(context, Strings.defaultGiftTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        titleText.setPadding(dp(26), 0, dp(10), 0);
        Drawable giftIcon = BitmapLoader.getDrawable("ic_gift_bag");
        giftIcon.setBounds(0, 0, dp(46), dp(46));
        titleText.setCompoundDrawables(giftIcon, null, null, null);
        headerRow.addView(titleText, titleParams);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        subtitleText = ApiResponse.createTextViewFull(context, "", 0xff919191, Gravity.LEFT, false, dp(24));
        headerRow.addView(subtitleText, subtitleParams);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        addView(headerRow, headerParams);
        cardContainer = new RelativeLayout(context);
        cardContainer.setBackgroundDrawable(DrawableUtil.createRoundBackground(Color.WHITE, (float) dp(24)));
        cardContainer.setPadding(dp(30), dp(30), dp(30), dp(34));
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        containerParams.setMargins(dp(20), dp(20), dp(20), 0);
        addView(cardContainer, containerParams);
        RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(VERTICAL);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setId(buttonLayout.hashCode());
        buttonContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cardContainer.addView(buttonLayout, buttonContainerParams);
        LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(dp(96), dp(54));
        // This starting background is replaced in updateItem by one of the drawables from
        // initBackgrounds.
        actionButton = ApiResponse.createSimpleTextView(context, Strings.receiveText, 0xffe8ecf3, dp(26));
        actionButton.setTextColor(Color.WHITE);
        buttonLayout.addView(actionButton, actionButtonParams);
        progressText = ApiResponse.createSimpleTextView(context, Strings.remainingLabel + ":100%", 0xff767575, dp(20));
        progressText.setIncludeFontPadding(false);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        progressParams.topMargin = dp(10);
        buttonLayout.addView(progressText, progressParams);
        secondaryButton = ApiResponse.createSimpleTextView(context, Strings.joinGroupText, Color.WHITE, dp(26));
        secondaryButton.setBackgroundDrawable(DrawableUtil.createRoundDrawable(0xff0fb089, (float) dp(12)));
        // Hidden until updateItem binds an item that has a group number.
        secondaryButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams secondaryParams = new LinearLayout.LayoutParams(dp(96), dp(54));
        buttonLayout.addView(secondaryButton, secondaryParams);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        nameText = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.CENTER_VERTICAL, true, dp(28));
        nameText.setMaxLines(2);
        nameText.setLineSpacing((float) dp(5), 1.0F);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        // The right margin keeps the text clear of the right-aligned button column, which is 96
        // wide. The description, divider and code line use the same margin.
        nameParams.rightMargin = dp(130);
        cardContainer.addView(nameText, nameParams);
        descText = ApiResponse.createTextViewFull(context, "", 0xff767575, Gravity.LEFT, false, dp(24));
        descText.setMaxLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setLineSpacing((float) dp(5), 1.0F);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        descParams.addRule(RelativeLayout.BELOW, nameText.getId());
        descParams.topMargin = dp(16);
        descParams.rightMargin = dp(130);
        cardContainer.addView(descText, descParams);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(MATCH_PARENT, dp(1));
        divider = new View(context);
        // The code line below is placed BELOW this id, so the divider needs one.
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(0xffe5e5e5);
        dividerParams.addRule(RelativeLayout.BELOW, descText.getId());
        dividerParams.topMargin = dp(18);
        dividerParams.rightMargin = dp(130);
        cardContainer.addView(divider, dividerParams);
        tipText = ApiResponse.createSimpleTextView(context, Strings.codeLabel, Color.BLACK, dp(26));
        tipText.setMaxLines(1);
        tipText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.BELOW, divider.getId());
        tipParams.topMargin = dp(14);
        tipParams.rightMargin = dp(130);
        cardContainer.addView(tipText, tipParams);
    }

    @SuppressLint({"ResourceAsColor", "DefaultLocale"})
    public final void updateItem(CardInfo item, CardInfo lastItem) {
        if (item == null) {
            return;
        }
        // With no previous item this is the first row, so the header always shows.
        if (lastItem == null) {
            titleText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            headerRow.setVisibility(View.VISIBLE);
        } else {
            // Only this branch resets the padding; the first row keeps whatever padding the view
            // already has.
            setPadding(0, 0, 0, 0);
            // The header shows only when the group type changes and the two types are not both
            // ordinary ones. With "5" then "7" it is hidden, with "22" then "5" it shows, and with
            // "22" then "22" it is hidden because the types are equal.
            boolean hasMoved = !lastItem.groupType.equals(item.groupType) && !(isNormalStatus(lastItem.groupType) && isNormalStatus(item.groupType));
            titleText.setVisibility(hasMoved ? View.VISIBLE : View.GONE);
            subtitleText.setVisibility(hasMoved ? View.VISIBLE : View.GONE);
            headerRow.setVisibility(hasMoved ? View.VISIBLE : View.GONE);
        }
        // A group title from the item wins. Otherwise the title falls back by item.type, not
        // groupType.
        if (!SdkUtils.isNullOrEmpty(item.groupTitle)) {
            titleText.setText(item.groupTitle);
        } else {
            if (item.type.equals("22")) {
                titleText.setText(Strings.titleType22);
            } else if (item.type.equals("23")) {
                titleText.setText(Strings.titleType23);
            } else if (item.type.equals("24")) {
                titleText.setText(Strings.titleType24);
            } else {
                titleText.setText(Strings.defaultGiftTitle);
            }
        }
        // An empty subtitle clears the text already in the view.
        if (!SdkUtils.isNullOrEmpty(item.groupSubtitle)) {
            subtitleText.setText(item.groupSubtitle);
        } else {
            subtitleText.setText("");
        }
        // The item is stored here so that onClick acts on the card this row shows now.
        currentItem = item;
        nameText.setText(currentItem.name);
        // The percentage goes inside an orange font tag with "%" after it. A remainPercent of 40
        // gives the label followed by an orange "40" and then "%".
        progressText.setText(Html.fromHtml(Strings.remainingLabel + "<font color=#ff6905>" + item.remainPercent + "</font>%"));
        // There are three states. With no group number and no pass the row offers to receive the
        // card. With no group number but a pass it offers to copy the code. With a group number
        // only the join-group button shows.
        if (SdkUtils.isNullOrEmpty(currentItem.groupNumber)) {
            secondaryButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            descText.setText(item.description);
            if (SdkUtils.isNullOrEmpty(item.cardPass)) {
                // With remainPercent at 0 or below the button is greyed out and disabled as sold
                // out. With 1 or more it stays enabled for receiving.
                if (item.remainPercent <= 0) {
                    actionButton.setBackgroundDrawable(outlineBackground);
                    actionButton.setTextColor(Color.GRAY);
                    actionButton.setEnabled(false);
                    actionButton.setText(Strings.soldOutText);
                } else {
                    actionButton.setTextColor(Color.WHITE);
                    actionButton.setBackgroundDrawable(enabledBackground);
                    actionButton.setEnabled(true);
                    actionButton.setText(Strings.receiveText);
                }
                // Before a pass has been fetched there is no code to show, so the code line and
                // divider are hidden.
                tipText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);
            } else {
                // The first matching state wins. Pressed text is white and all other text green;
                // the empty state set matches anything, so it has to come last.
                actionButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{ Color.WHITE, 0xff0fb089 }));
                actionButton.setBackgroundDrawable(disabledTextBackground);
                // The button stays enabled because in this state onClick copies the pass.
                actionButton.setEnabled(true);
                actionButton.setText(Strings.copyText);
                divider.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(Html.fromHtml(Strings.codeLabel + "：<font color=#ff6905>" + item.cardPass + "</font>"));
                progressText.setVisibility(View.GONE);
            }
        } else {
            // In group mode the description is replaced by the group number, and the card text is
            // not shown.
            actionButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            descText.setText(Html.fromHtml(Strings.groupNumberLabel + "：<font color=#ff6905>" + item.groupNumber + "</font>"));
            progressText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void initBackgrounds(Context context) {
        enabledBackground = DrawableUtil.createPressedSelector(0xff0fb089, 0xff0fb089, 0xff0fb089, (float) dp(12));
        disabledTextBackground = DrawableUtil.createStrokeSelector(0xff0fb089, 0xff0fb089, dp(12));
        // A white fill with a grey stroke, used for the sold-out state.
        outlineBackground = DrawableUtil.createStrokeDrawable(Color.WHITE, (float) dp(12), dp(2), 0xffbfbfbf);
    }

    @Override
    public final void onClick(View v) {
        if (v == actionButton) {
            if (currentItem != null && listener != null) {
                // With no pass yet, the adapter is asked to fetch one. Once the pass is known, a
                // tap copies it to the clipboard and shows the redeem dialog.
                if (SdkUtils.isNullOrEmpty(currentItem.cardPass)) {
                    listener.fetchCardPass(currentItem);
                } else {
                    AppUtil.copyToClipboard(getContext(), currentItem.cardPass);
                    new CardRedeemDialog(getContext()).showCard(currentItem);
                }
            }
        } else if (v == secondaryButton) {
            if (currentItem == null || SdkUtils.isNullOrEmpty(currentItem.groupNumber)) {
                return;
            }
            Context context = getContext();
            // The group number is appended as the uin query value of a mqqwpa URI.
            Uri uri = Uri.parse("mqqwpa://card/show_pslcard?card_type=group&uin=" + currentItem.groupNumber);
            Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
                SdkUtils.showToast(Strings.openQqFailed);
            }
        } else if (v == cardContainer && currentItem != null && listener != null) {
            // Taps on the card body, outside the buttons, report the item as selected to the
            // adapter.
            this.listener.notifyCardSelected(currentItem);
        }
    }

}
