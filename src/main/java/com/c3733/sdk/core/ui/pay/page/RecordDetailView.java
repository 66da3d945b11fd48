/*
 * Card showing one payment record: time, amount, role, order number, status and remark, plus a
 * close-order button. initViews builds a RelativeLayout chain in which each row is placed BELOW
 * the previous one by view id, labels have a fixed width and right gravity, and each value sits
 * RIGHT_OF its label on the same baseline. Callers call setStatus before bindRecord, because
 * bindRecord reads status to decide whether to show the button and may overwrite the status text.
 * Tapping the enabled button asks for confirmation through ConfirmAlertView, and
 * CancelConfirmListener then closes the bound record's order.
 */
package com.c3733.sdk.core.ui.pay.page;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmAlertView;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * 支付订单的详细信息面板。
 */
@SuppressLint("ResourceAsColor")
public final class RecordDetailView extends BaseScreenLayout {

    /**
     * Last value passed to setStatus; it is 0 until then, and bindRecord only touches the button
     * when it is 1.
     */
    private int status;

    /**
     * Stored for other classes in this package; this class only keeps the reference.
     */
    PayCallback listView;
    private RelativeLayout container;
    private TextView headerLabel;
    private TextView amountText;
    private TextView roleLabel, roleValue;
    private TextView accountLabel, accountValue;
    private TextView statusLabel, statusValue;
    private TextView timeValue;
    private TextView remarkLabel, remarkValue;
    private TextView actionButton;

    public RecordDetailView(Context context, PayCallback listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    protected void initListeners() {
        actionButton.setOnClickListener(this);
    }

    /**
     * Maps the status code to a text and colour: 1 is pending, 2 success, 3 failed. Any other code
     * leaves the previous text and colour, though status is still stored.
     */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case 1:
                statusValue.setText(Strings.statusPendingText);
                statusValue.setTextColor(0xffed4250);
                break;
            case 2:
                statusValue.setText(Strings.statusSuccessText);
                statusValue.setTextColor(Color.BLACK);
                break;
            case 3:
                statusValue.setText(Strings.statusFailedText);
                statusValue.setTextColor(0xffed4250);
                break;
        }
    }

    @Override
    protected void initViews(Context context) {
        // The panel is padded on the left, top and right only, while the card repeats the same gap
        // on all four sides inside.
        int gap = getPixelWith750(20);
        setPadding(gap, gap, gap, 0);

        container = new RelativeLayout(context);
        container.setPadding(gap, gap, gap, gap);
        container.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, getPixelWith750(24)));
        addView(container, new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        timeValue = new TextView(context);
        // The fixed ids let later rows refer to earlier ones in BELOW, RIGHT_OF and ALIGN_BASELINE
        // rules, so each referenced view gets its id before a rule reads getId.
        timeValue.setId(262);
        timeValue.setTextColor(0xff909090);
        timeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        container.addView(timeValue, new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

        // 处理按钮
        actionButton = ApiResponse.createSimpleTextView(context, Strings.closeOrderText, 0xff0fb089, getPixelWith750(22));
        // ColorStateList takes the first entry whose states match, so pressed must come before
        // enabled, since a pressed button is also enabled, and the empty state set comes last as
        // the fallback for a disabled button.
        actionButton.setTextColor(new ColorStateList( // 字体颜色在按下、可用、其他状态时的颜色
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        Color.WHITE,
                        0xff0fb089,
                        0xff909090
                }));
        // Same first-match rule: an enabled button gets the stroked round rect, and any other
        // state falls through to the filled one.
        StateListDrawable sld = new StateListDrawable(); // 背景在可用、其他状态时的绘图
        sld.addState(new int[]{android.R.attr.state_enabled}, DrawableUtil.createStrokeRoundRect(0xff0fb089, 0xff0fb089, getPixelWith750(8)));
        sld.addState(new int[]{}, DrawableUtil.createRoundRect(0xffe4e4e4, getPixelWith750(8)));
        actionButton.setBackgroundDrawable(sld);
        actionButton.setPadding(getPixelWith750(10), getPixelWith750(5), getPixelWith750(10), getPixelWith750(5));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(actionButton, lp);
        // Only bindRecord makes it visible, and only for status 1.
        actionButton.setVisibility(View.GONE);

        headerLabel = new TextView(context);
        headerLabel.setId(257);
        headerLabel.setText(Strings.amountLabelText);
        headerLabel.setTextColor(0xff909090);
        headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // The amount label sits under the time line, which is at the card's top left, and is
        // centred horizontally.
        lp.addRule(RelativeLayout.BELOW, timeValue.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = getPixelWith750(60);
        container.addView(headerLabel, lp);

        amountText = new TextView(context);
        amountText.setId(263);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(60));
        amountText.getPaint().setFakeBoldText(true);
        amountText.setTextColor(Color.BLACK);
        lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, headerLabel.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = getPixelWith750(8);
        container.addView(amountText, lp);

        roleLabel = new TextView(context);
        roleLabel.setId(258);
        roleLabel.setText(Strings.roleLabelText);
        roleLabel.setGravity(Gravity.RIGHT);
        roleLabel.setTextColor(0xff909090);
        roleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        // Every label has this same fixed width and right gravity, so labels end at one column and
        // the values placed RIGHT_OF them start at a common edge.
        lp = new RelativeLayout.LayoutParams(getPixelWith750(160), WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, amountText.getId());
        lp.topMargin = getPixelWith750(80);
        container.addView(roleLabel, lp);

        roleValue = new TextView(context);
        roleValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        roleValue.setTextColor(Color.BLACK);
        lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, roleLabel.getId());
        // ALIGN_BASELINE keeps the value's text on the label's text line.
        lp.addRule(RelativeLayout.ALIGN_BASELINE, roleLabel.getId());
        container.addView(roleValue, lp);

        accountLabel = new TextView(context);
        accountLabel.setId(259);
        accountLabel.setText(Strings.orderNoLabelText);
        accountLabel.setGravity(Gravity.RIGHT);
        accountLabel.setTextColor(0xff909090);
        accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        lp = new RelativeLayout.LayoutParams(getPixelWith750(160), WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, roleLabel.getId());
        lp.topMargin = getPixelWith750(24);
        container.addView(accountLabel, lp);

        accountValue = new TextView(context);
        accountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        accountValue.setTextColor(Color.BLACK);
        lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, accountLabel.getId());
        lp.addRule(RelativeLayout.ALIGN_BASELINE, accountLabel.getId());
        container.addView(accountValue, lp);

        statusLabel = new TextView(context);
        statusLabel.setId(260);
        statusLabel.setText(Strings.statusLabelText);
        statusLabel.setGravity(Gravity.RIGHT);
        statusLabel.setTextColor(0xff909090);
        statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        lp = new RelativeLayout.LayoutParams(getPixelWith750(160), WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, accountLabel.getId());
        lp.topMargin = getPixelWith750(24);
        container.addView(statusLabel, lp);

        statusValue = new TextView(context);
        statusValue.setId(261);
        statusValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        statusValue.setTextColor(Color.BLACK);
        lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, statusLabel.getId());
        lp.addRule(RelativeLayout.ALIGN_BASELINE, statusLabel.getId());
        container.addView(statusValue, lp);

        remarkLabel = new TextView(context);
        // This id comes from the view's hash code and is needed only for the remark value's
        // RIGHT_OF and ALIGN_BASELINE rules.
        remarkLabel.setId(remarkLabel.hashCode());
        remarkLabel.setText(Strings.remarkLabelText);
        remarkLabel.setGravity(Gravity.RIGHT);
        remarkLabel.setTextColor(0xff909090);
        remarkLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        lp = new RelativeLayout.LayoutParams(getPixelWith750(160), WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, statusLabel.getId());
        lp.topMargin = getPixelWith750(24);
        // The bottom margin keeps a gap between the last row and the card's bottom padding.
        lp.bottomMargin = getPixelWith750(12);
        container.addView(remarkLabel, lp);

        remarkValue = new TextView(context);
        remarkValue.setId(261);
        remarkValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        remarkValue.setTextColor(Color.BLACK);
        lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, remarkLabel.getId());
        lp.addRule(RelativeLayout.ALIGN_BASELINE, remarkLabel.getId());
        container.addView(remarkValue, lp);
    }

    public void bindRecord(AppChecker record) {
        // A null record is ignored, leaving the previous contents and the previous record in
        // place.
        if (record == null) {
            return;
        }
        this.record = record;
        // The amount string is shown as received after a ¥ sign and a space, e.g. amount "6.00"
        // shows as "¥ 6.00".
        amountText.setText("\u00A5 " + record.amount);
        String roleName = record.roleName;
        // An empty role name, or the literal text "null" in any letter case, shows the placeholder
        // instead.
        roleValue.setText(
                SdkUtils.isNullOrEmpty(roleName) || "null".equalsIgnoreCase(roleName) ?
                        Strings.emptyValueText :
                        roleName);
        accountValue.setText(record.orderNo);
        // createTime must be a decimal count of seconds, since parseLong throws
        // NumberFormatException otherwise; it is scaled to milliseconds for formatting, e.g. "90"
        // becomes 90000 ms.
        long createTime = Long.parseLong(record.createTime);
        timeValue.setText(SdkUtils.formatDate(createTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        remarkValue.setText(SdkUtils.isNullOrEmpty(record.remark) ? Strings.emptyRemarkText : record.remark);

        // Only a pending record offers the button: a closed one keeps it visible but disabled,
        // with the closed text, and the status line switches to the closed status text. For any
        // other status the button and status line are left as they are.
        if (status == 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setEnabled(!record.closed);
            actionButton.setText(record.closed ?
                    Strings.orderClosedText :
                    Strings.closeOrderText);
            statusValue.setText(record.closed ?
                    Strings.orderClosedStatusText :
                    Strings.statusPendingText);
        }
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onClick(View view) {
        // A repeated tap reported by isDoubleClick returns early, so a quick double tap opens one
        // dialog.
        if (isDoubleClick()) {
            return;
        }

        // actionButton is the only view given this listener in initListeners;
        // CancelConfirmListener reads record when the user confirms, not when the dialog opens.
        if (view == actionButton) {
            new ConfirmAlertView(getContext()).show(
                    Strings.dialogTitleText,
                    Strings.closeOrderConfirmText,
                    Strings.positiveButtonText,
                    Strings.negativeButtonText,
                    new CancelConfirmListener(this));
        }
    }

    /**
     * Set only by bindRecord with a non-null record; CancelConfirmListener reads its orderNo and
     * sends nothing while it is null.
     */
    AppChecker record;
}
