/*
 * Shows one coupon's detail page and lets the user claim it. initViews builds the layout in code:
 * a header with title and back arrow, a divider, and a scrolling body holding a CouponItemView
 * preview, six label/value rows and an action button. bind fills those views from a Coupon and a
 * display type and configures the button. Tapping the button calls SdkApiClient.getCard with a
 * CouponUseCallback, which reads the package-visible coupon, actionButton and disabledBackground
 * fields to show the claimed state. The back arrow asks the CouponPanel to show its panel.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.PriceFormatter;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

import java.util.Locale;

public final class CouponDetailView extends BaseLayout {

    private ImageView closeButton;
    private TextView userText;
    private TextView priceText;
    private TextView faceValueText;
    private TextView valueText;
    private TextView expiryText;
    private TextView infoText;

    /**
     * This field is package-visible so CouponUseCallback can disable the button and relabel it
     * after a successful claim.
     */
    Button actionButton;

    private Drawable enabledBackground;
    /**
     * CouponUseCallback also reads this to give the button the grey background after a claim.
     */
    Drawable disabledBackground;

    private CouponItemView itemView;

    /**
     * Holds the last non-null coupon passed to bind. It is null before then, which makes the
     * action button's click do nothing.
     */
    Coupon coupon;

    /**
     * This is the panel to return to when the back arrow is tapped. If it is null, the arrow does
     * nothing.
     */
    private CouponPanel listener;

    public CouponDetailView(Context context, CouponPanel listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * A fixed minimum width makes all six value columns start at the same horizontal position
     * whatever the label length.
     */
    private void applyLabelStyle(TextView tv) {
        tv.setMinWidth(dp2px(100));
    }

    @Override
    protected final void bindListeners() {
        // Only the back arrow is wired here. bind sets or clears actionButton's listener for each
        // coupon.
        closeButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        int paddingV = dipToPx(10.0F);
        // The enabled background uses DrawableUtil's default colours and the disabled one is flat
        // grey. Both share the corner radius, so switching between them keeps the button's shape.
        enabledBackground = DrawableUtil.createRoundedDrawable(dp2px(48));
        disabledBackground = DrawableUtil.createRoundedDrawable(0xffbfbfbf, 0xffbfbfbf, 0xffbfbfbf, dp2px(48));

        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        RelativeLayout header = new RelativeLayout(getContext());

        TextView tv = ApiResponse.createTextViewFull(context, Strings.COUPON_DETAIL_TITLE, Color.BLACK, Gravity.CENTER, true, dp2px(32));
        tv.setBackgroundColor(Color.WHITE);
        header.addView(tv, LayoutParams.MATCH_PARENT, dp2px(92));

        closeButton = ApiResponse.createImageView(context, "arrow_left_black");
        closeButton.setPadding(dp2px(28), dp2px(27), dp2px(28), dp2px(27));
        header.addView(closeButton, dp2px(77), dp2px(92));
        addView(header);

        View divider = new View(context);
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(0xffe5e5e5);
        addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1)));

        // The body scrolls so the rows and button stay reachable on short screens.
        ScrollView sv = new ScrollView(context);
        addView(sv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout v = new LinearLayout(context);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setPadding(0, 0, 0, paddingV);
        sv.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A grey band around the preview card, with dp2px(20) of space above the band and below
        // the card inside it.
        LinearLayout couponCont = new LinearLayout(context);
        couponCont.setOrientation(LinearLayout.VERTICAL);
        couponCont.setBackgroundColor(0xfff2f2f2);
        itemView = new CouponItemView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp2px(20);
        couponCont.addView(itemView, lp);

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(20);
        v.addView(couponCont, lp);

        // This container holds the label/value rows and the button, inset dp2px(36) from both
        // sides.
        LinearLayout hv = new LinearLayout(context);
        hv.setOrientation(LinearLayout.VERTICAL);
        hv.setPadding(dp2px(36), 0, dp2px(36), 0);
        v.addView(hv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Each row pairs a grey label with a black value text indented by dp2px(28). The value
        // shows the placeholder text until bind runs. The first row gets its top gap from padding,
        // and the later rows from a topMargin of dp2px(40).
        LinearLayout bv = new LinearLayout(context);
        bv.setOrientation(LinearLayout.HORIZONTAL);
        bv.setPadding(0, dp2px(34), 0, 0);
        TextView lb = ApiResponse.createTextViewFull(context, Strings.FACE_VALUE_LABEL, 0xff919191, Gravity.LEFT, false, dp2px(26));
        applyLabelStyle(lb);
        bv.addView(lb);
        faceValueText = ApiResponse.createTextViewFull(context, Strings.VALUE_PLACEHOLDER, Color.BLACK, Gravity.LEFT, false, dp2px(26));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp2px(28);
        bv.addView(faceValueText, lp);
        hv.addView(bv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bv = new LinearLayout(context);
        bv.setOrientation(LinearLayout.HORIZONTAL);
        lb = ApiResponse.createTextViewFull(context, Strings.PRICE_LABEL, 0xff919191, Gravity.LEFT, false, dp2px(26));
        applyLabelStyle(lb);
        bv.addView(lb);
        priceText = ApiResponse.createTextViewFull(context, Strings.VALUE_PLACEHOLDER, Color.BLACK, Gravity.LEFT, false, dp2px(26));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp2px(28);
        bv.addView(priceText, lp);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(40);
        hv.addView(bv, lp);

        bv = new LinearLayout(context);
        bv.setOrientation(LinearLayout.HORIZONTAL);
        lb = ApiResponse.createTextViewFull(context, Strings.VALUE_LABEL, 0xff919191, Gravity.LEFT, false, dp2px(26));
        applyLabelStyle(lb);
        bv.addView(lb);
        valueText = ApiResponse.createTextViewFull(context, Strings.VALUE_PLACEHOLDER, Color.BLACK, Gravity.LEFT, false, dp2px(26));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp2px(28);
        bv.addView(valueText, lp);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(40);
        hv.addView(bv, lp);

        bv = new LinearLayout(context);
        bv.setOrientation(LinearLayout.HORIZONTAL);
        lb = ApiResponse.createTextViewFull(context, Strings.APP_NAME_LABEL, 0xff919191, Gravity.LEFT, false, dp2px(26));
        applyLabelStyle(lb);
        bv.addView(lb);
        userText = ApiResponse.createTextViewFull(context, Strings.VALUE_PLACEHOLDER, Color.BLACK, Gravity.LEFT, false, dp2px(26));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp2px(28);
        bv.addView(userText, lp);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(40);
        hv.addView(bv, lp);

        bv = new LinearLayout(context);
        bv.setOrientation(LinearLayout.HORIZONTAL);
        lb = ApiResponse.createTextViewFull(context, Strings.EXPIRY_LABEL, 0xff919191, Gravity.LEFT, false, dp2px(26));
        applyLabelStyle(lb);
        bv.addView(lb);
        expiryText = ApiResponse.createTextViewFull(context, Strings.VALUE_PLACEHOLDER, Color.BLACK, Gravity.LEFT, false, dp2px(26));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp2px(28);
        bv.addView(expiryText, lp);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(40);
        hv.addView(bv, lp);

        bv = new LinearLayout(context);
        bv.setOrientation(LinearLayout.HORIZONTAL);
        lb = ApiResponse.createTextViewFull(context, Strings.INFO_LABEL, 0xff919191, Gravity.LEFT, false, dp2px(26));
        applyLabelStyle(lb);
        bv.addView(lb);
        infoText = ApiResponse.createTextViewFull(context, Strings.VALUE_PLACEHOLDER, Color.BLACK, Gravity.LEFT, false, dp2px(26));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp2px(28);
        bv.addView(infoText, lp);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(40);
        hv.addView(bv, lp);

        // The button starts with the receive label. bind later switches its label, background and
        // listener according to the display type and claimed state.
        actionButton = ApiResponse.createButton(context, dp2px(32), Strings.RECEIVE_BUTTON);
        lp = new LinearLayout.LayoutParams(dp2px(352), dp2px(96));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = dp2px(100);
        hv.addView(actionButton, lp);
    }

    /**
     * Nothing is loaded on creation. All content arrives through bind.
     */
    @Override
    protected final void initData(Context context) {
    }

    public final void bind(Coupon coupon, int displayType) {
        // A null coupon leaves every view and the stored coupon as they were.
        if (coupon != null) {
            this.coupon = coupon;
            itemView.bindPlainCoupon(coupon, displayType);
            faceValueText.setText(coupon.faceValue);
            // The price row changes only for a non-empty price. Otherwise it keeps its earlier
            // text: the placeholder on the first bind, or the previous coupon's price.
            if (!TextUtils.isEmpty(coupon.price)) {
                if (!TextUtils.isEmpty(coupon.priceSuffix)) {
                    // With a suffix, the text is the price followed by the suffix, and only the
                    // suffix is shrunk to dp2px(26). For price "10" and a one-character suffix,
                    // the span covers indexes 2 to 3.
                    SpannableString amount = new SpannableString(coupon.price + coupon.priceSuffix);
                    amount.setSpan(new AbsoluteSizeSpan(dp2px(26)), coupon.price.length(), amount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceText.setText(amount);
                } else {
                    // Without a suffix, a yuan sign is prefixed and only that first character
                    // (index 0 to 1) is shrunk. For "¥25", the digits keep the view's own text
                    // size.
                    SpannableString amount = new SpannableString("¥" + coupon.price);
                    amount.setSpan(new AbsoluteSizeSpan(dp2px(26)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceText.setText(amount);
                }
            }

            // Type -1 shows the server's text description. Types 0, 1 and 2 all format the numeric
            // value with the same pattern. Any other type leaves this row unchanged.
            if (displayType == -1) {
                valueText.setText(coupon.valueDesc);
            } else if (displayType == 0) {
                valueText.setText(String.format(Locale.CHINA, Strings.VALUE_FORMAT,
                        PriceFormatter.format(coupon.value, PriceFormatter.DEFAULT_PATTERN)));
            } else if (displayType == 2) {
                valueText.setText(String.format(Locale.CHINA, Strings.VALUE_FORMAT,
                        PriceFormatter.format(coupon.value, PriceFormatter.DEFAULT_PATTERN)));
            } else if (displayType == 1) {
                valueText.setText(String.format(Locale.CHINA, Strings.VALUE_FORMAT,
                        PriceFormatter.format(coupon.value, PriceFormatter.DEFAULT_PATTERN)));
            }

            // The app name comes from the SDK's global context rather than this view's context.
            userText.setText(AppChecker.getAppName(GameSDK.defaultSDK().getContext()));
            infoText.setText(Strings.INFO_TEXT);
            expiryText.setText(Strings.EXPIRY_PREFIX + String.format(Locale.CHINA, Strings.EXPIRY_FORMAT, coupon.expiry));

            // Only display type -1 offers claiming. For every other type the button is hidden.
            if (displayType == -1) {
                // An already-claimed coupon gets a disabled grey button with no listener, so
                // further taps send no request.
                if (coupon.received) {
                    actionButton.setEnabled(false);
                    actionButton.setText(Strings.RECEIVED_BUTTON);
                    actionButton.setBackgroundDrawable(disabledBackground);
                    actionButton.setOnClickListener(null);
                } else {
                    actionButton.setEnabled(true);
                    actionButton.setText(Strings.RECEIVE_BUTTON);
                    actionButton.setBackgroundDrawable(enabledBackground);
                    actionButton.setOnClickListener(this);
                }
            } else {
                actionButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            if (listener != null)
                listener.showPanel();
        } else if (v == actionButton) {
            // This guard covers a tap before any coupon has been bound.
            if (coupon != null) {
                // CouponUseCallback dismisses this dialog on both the failure path and the success
                // path.
                LoadingDialog.show();
                // The request sends coupon.id. The callback keeps this view so it can update the
                // same button when the reply arrives.
                SdkApiClient.getCard(coupon.id, new CouponUseCallback(this));
            }
        }
    }
}
