/*
 * Builds one coupon card row in code and fills it from a Coupon and an integer status. initViews
 * creates the whole view tree once, and bindCoupon and bindPlainCoupon depend on those views.
 * Either bind method can run again on the same instance, so each branch sets text, colours,
 * visibility, height and listeners again rather than relying on earlier values. The exchange flow
 * goes onClick, then LoadingDialog.show, then SdkApiClient.getCard with a CouponItemUseCallback;
 * on success that callback writes back into the coupon and actionButton fields, which is why both
 * are package-visible.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.PriceFormatter;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

import java.util.Locale;

// 卡片详情类
@SuppressLint("ResourceAsColor")
public final class CouponItemView extends BaseScreenLayout {

	/**
	 * Card container whose height and background drawable bindCoupon switches between 210 and 230
	 * depending on whether the notice row is shown.
	 */
	private RelativeLayout cardLayout;
	private TextView amountView;
	private TextView validityView;
	private TextView descriptionView;
	private TextView conditionView;
	private TextView dateView;
	TextView actionButton;//兑换按钮
	private TextView tagView;
	private TextView noticeView;
	private ImageView statusIcon;

	private int status;

	/**
	 * Last non-null coupon bound; onClick reads its cardId and CouponItemUseCallback sets its
	 * received flag after a successful exchange.
	 */
	Coupon coupon;//优惠券

	public CouponItemView(Context context) {
		super(context);
	}

	@Override
	protected final void bindListeners() {
	}

	@Override
	protected final void initViews(Context context) {

		cardLayout = new RelativeLayout(context);
		// The starting height of 210 matches the no-notice height that bindCoupon sets; each bind
		// writes params.height again.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(210));
		params.setMargins(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(0));
		addView(cardLayout, params);
		cardLayout.setBackgroundDrawable(BitmapLoader.loadDrawable("bg_coupon"));

		LinearLayout tLayout = new LinearLayout(context);//面值及说明layout
		// Gives the top row a view id so noticeView can be placed with RelativeLayout.BELOW it.
		tLayout.setId(tLayout.hashCode());
		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(130));
		tParams.bottomMargin = getPixelWith750(2);
		cardLayout.addView(tLayout, tParams);

		// Starts GONE; bindCoupon shows it only when the coupon has a non-empty notice and the
		// status is 0.
		noticeView = ApiResponse.createSimpleTextView(context, "", 0xFFFE4A26, getPixelWith750(20));
		noticeView.setGravity(Gravity.LEFT);
		noticeView.setPadding(getPixelWith750(38), getPixelWith750(14), getPixelWith750(30), getPixelWith750(0));
		RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		noticeParams.addRule(RelativeLayout.BELOW, tLayout.getId());
		noticeView.setVisibility(View.GONE);
		cardLayout.addView(noticeView, noticeParams);

		LinearLayout bLayout = new LinearLayout(context);//使用期限及兑换按钮布局
		bLayout.setId(bLayout.hashCode());
		RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bParams.addRule(RelativeLayout.BELOW, noticeView.getId());
		cardLayout.addView(bLayout, bParams);

		LinearLayout layoutAmount = new LinearLayout(context);//面值
		layoutAmount.setId(layoutAmount.hashCode());
		layoutAmount.setOrientation(LinearLayout.VERTICAL);
		layoutAmount.setGravity(Gravity.CENTER);
		// Fixed-width amount column on the left; descriptionView takes the rest of the top row.
		tLayout.addView(layoutAmount, getPixelWith750(173), LayoutParams.MATCH_PARENT);

		// Single-line amount; bindCoupon puts a spannable here in which the currency sign or unit
		// is drawn smaller than this 48 size.
		amountView = ApiResponse.createTextViewFull(context, "", 0xFFFE4A26, Gravity.CENTER, true, getPixelWith750(48));
		amountView.setMaxLines(1);
		layoutAmount.addView(amountView);

		conditionView = ApiResponse.createSimpleTextView(context, "", 0xFFFF3000, getPixelWith750(18));
		conditionView.setPadding(0, getPixelWith750(5), 0, 0);
		conditionView.setMaxLines(1);
		layoutAmount.addView(conditionView);

		descriptionView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(28));
		descriptionView.setMaxLines(2);
		descriptionView.setLineSpacing(0, 1.2f);
		descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		descriptionView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descParams.gravity = Gravity.CENTER_VERTICAL;
		descParams.leftMargin = getPixelWith750(10);
		descParams.rightMargin = getPixelWith750(30);
		tLayout.addView(descriptionView, descParams);

		validityView = ApiResponse.createSimpleTextView(context, "", 0xFF909090, getPixelWith750(20));
		validityView.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams validityParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		validityParams.gravity = Gravity.CENTER_VERTICAL;
		validityParams.leftMargin = getPixelWith750(38);
		// Width 0 with weight 1 lets the validity text fill whatever space actionButton or
		// dateView leaves; bindCoupon shows one of those two in that slot.
		validityParams.weight = 1;
		validityView.setMaxLines(1);
		bLayout.addView(validityView, validityParams);

		// The initial text is replaced on each bind with status -1, together with the enabled
		// state and click listener.
		actionButton = ApiResponse.createSimpleTextView(context, Strings.exchangeText, 0xFF0FB089, getPixelWith750(22));//卡片兑换按钮

		LinearLayout.LayoutParams actionBtnParams = new LinearLayout.LayoutParams(getPixelWith750(100), getPixelWith750(44));
		actionBtnParams.gravity = Gravity.CENTER_VERTICAL;
		actionBtnParams.setMargins(getPixelWith750(10), 0, getPixelWith750(30), 0);
		bLayout.addView(actionButton, actionBtnParams);

		dateView = ApiResponse.createSimpleTextView(context, "", 0xFF909090, getPixelWith750(20));

		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateParams.gravity = Gravity.CENTER_VERTICAL;
		dateParams.setMargins(getPixelWith750(10), 0, getPixelWith750(30), 0);

		dateView.setMaxLines(1);
		bLayout.addView(dateView, dateParams);

		// Pinned to the top-right corner; bindCoupon replaces the drawable for status 1 or 2 and
		// hides the icon for -1 and 0.
		statusIcon = ApiResponse.createImageView(context, "ic_coupon_used");
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(getPixelWith750(80), getPixelWith750(80));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		cardLayout.addView(statusIcon, iconParams);

		tagView = ApiResponse.createSimpleTextView(context, "", 0xFF754400, getPixelWith750(16));
		tagView.setBackgroundDrawable(BitmapLoader.loadDrawable("tag_coupon"));
		// Added with no layout rules, so it sits at the card's top-left; shown only for type 1
		// coupons.
		cardLayout.addView(tagView, getPixelWith750(110), getPixelWith750(30));

	}

	@Override
	protected final void initData(Context context) {
	}

	/**
	 * Status -1 shows the exchange button and the condition, while any other status shows the
	 * expiry date instead; status 0 is the only one that can show the notice and the taller card.
	 */
	public final void bindCoupon(Coupon c, int status) {
		// A null coupon hides the row and leaves every field as it was. A non-null coupon makes
		// the view visible again.
		if (c == null) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			this.status = status;
			this.coupon = c;
			// An empty amount skips this whole block, so amountView keeps the text from any
			// previous bind.
			if (!TextUtils.isEmpty(c.amount)) {
				// An empty unit or one equal to Strings.currencyUnit gets a yen prefix: amount
				// "10" becomes "¥10", and the span over index 0 to 1 shrinks only the sign to
				// getPixelWith750(22).
				if (TextUtils.isEmpty(c.unit) || Strings.currencyUnit.equals(c.unit)) {

					SpannableString ss = new SpannableString("¥" + c.amount);
					AbsoluteSizeSpan span = new AbsoluteSizeSpan(getPixelWith750(22));
					ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					amountView.setText(ss);

				} else {
					// Any other unit is appended instead: amount "8.5" with unit "pts" gives
					// "8.5pts", and the span runs from 3 to 6 so that only "pts" is shrunk.
					SpannableString ss = new SpannableString(c.amount + c.unit);
					AbsoluteSizeSpan span = new AbsoluteSizeSpan(getPixelWith750(22));
					ss.setSpan(span, c.amount.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					amountView.setText(ss);
				}
			}
			// Locale.CHINA fixes how the format renders regardless of the device locale.
			validityView.setText(String.format(Locale.CHINA, Strings.validityFormat, c.validity));
			descriptionView.setText(c.description);

			//优惠券状态
			if (status == -1) {
				statusIcon.setVisibility(View.GONE);
			} else if (status == 0) {
				statusIcon.setVisibility(View.GONE);
			} else if (status == 2) {
				statusIcon.setVisibility(View.VISIBLE);
				if (c.type == 1) {
					statusIcon.setImageDrawable(BitmapLoader.loadDrawable("ic_coupon_used_svip"));
				} else {
					statusIcon.setImageDrawable(BitmapLoader.loadDrawable("ic_coupon_used"));
				}
			} else if (status == 1) {
				statusIcon.setVisibility(View.VISIBLE);
				if (c.type == 1) {
					statusIcon.setImageDrawable(BitmapLoader.loadDrawable("ic_coupon_expired_svip"));
				} else {
					statusIcon.setImageDrawable(BitmapLoader.loadDrawable("ic_coupon_expired"));
				}
			}

			if (c.type == 1) {
				// ColorStateList takes the first state set that matches, and the empty set is the
				// fallback, so enabled text is white and disabled text is 0xFFBBA982.
				ColorStateList stateList = new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}}, new int[]{0xFFFFFFFF, 0xFFBBA982});
				actionButton.setTextColor(stateList);
				StateListDrawable d = new StateListDrawable();
				d.addState(new int[]{android.R.attr.state_enabled}, DrawableUtil.createRoundRect((float) getPixelWith750(22)));
				d.addState(new int[]{}, DrawableUtil.createRoundRect(0xFFFFF6E4, (float) getPixelWith750(22)));
				actionButton.setBackgroundDrawable(d);
				// Status -1 and 0 get the full palette; every other status fades all five texts to
				// one muted colour.
				if (status == -1 || status == 0) {
					amountView.setTextColor(0xFFFE4A26);
					conditionView.setTextColor(0xFFFF3000);
					validityView.setTextColor(0xFFA16910);
					dateView.setTextColor(0xFFA16910);
					descriptionView.setTextColor(0xFF75440D);
				} else {
					amountView.setTextColor(0xFFA58466);
					conditionView.setTextColor(0xFFA58466);
					validityView.setTextColor(0xFFA58466);
					dateView.setTextColor(0xFFA58466);
					descriptionView.setTextColor(0xFFA58466);
				}
			} else {
				// Pressed comes before enabled, so a pressed button matches first; both are white,
				// and only a disabled button falls through to grey.
				ColorStateList stateList = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_enabled}, {}}, new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0xFF909090});
				actionButton.setTextColor(stateList);
				StateListDrawable d = new StateListDrawable();
				d.addState(new int[]{android.R.attr.state_enabled}, DrawableUtil.createRoundRect(0xFF0FB089, (float) getPixelWith750(22)));
				d.addState(new int[]{}, DrawableUtil.createRoundRect(0xFFE4E4E4, (float) getPixelWith750(22)));
				actionButton.setBackgroundDrawable(d);
				if (status == -1 || status == 0) {
					amountView.setTextColor(0xFFFE4A26);
					conditionView.setTextColor(0xFFFF3000);
					validityView.setTextColor(0xFF909090);
					dateView.setTextColor(0xFF909090);
					descriptionView.setTextColor(0xFF000000);
				} else {
					amountView.setTextColor(0xFFB1B1B1);
					conditionView.setTextColor(0xFFB1B1B1);
					validityView.setTextColor(0xFFB1B1B1);
					dateView.setTextColor(0xFFB1B1B1);
					descriptionView.setTextColor(0xFFB1B1B1);
				}
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
			// Both a non-empty notice and status 0 are needed. The else branch resets the height
			// to 210 and hides the notice, so a row bound again does not keep the taller layout.
			if (!TextUtils.isEmpty(c.notice) && status == 0) {
				cardLayout.setBackgroundDrawable(BitmapLoader.loadDrawable(c.type == 1 ? "bg_coupon_svip_big" : "bg_coupon_big"));
				params.height = getPixelWith750(230);
				cardLayout.setLayoutParams(params);
				noticeView.setVisibility(View.VISIBLE);
				noticeView.setText(c.notice);
			} else {
				cardLayout.setBackgroundDrawable(BitmapLoader.loadDrawable(c.type == 1 ? "bg_coupon_svip" : "bg_coupon"));
				params.height = getPixelWith750(210);
				cardLayout.setLayoutParams(params);
				noticeView.setVisibility(View.GONE);
			}

			switch (c.type) {
			case 1:
				tagView.setVisibility(View.VISIBLE);
				tagView.setText(Strings.svipTag);
				break;
			default:
				tagView.setVisibility(View.INVISIBLE);
				break;
			}

			// A received coupon gets the same disabled state, exchanged text and null listener
			// that CouponItemUseCallback sets after a successful exchange. Only an unreceived
			// coupon wires the button to onClick.
			if (status == -1) {
				actionButton.setVisibility(View.VISIBLE);
				if (c.received) {
					actionButton.setEnabled(false);
					actionButton.setText(Strings.exchangedText);
					actionButton.setOnClickListener(null);
				} else {
					actionButton.setEnabled(true);
					actionButton.setText(Strings.exchangeText);
					actionButton.setOnClickListener(this);
				}
				conditionView.setText(c.condition);
				conditionView.setVisibility(View.VISIBLE);
				dateView.setVisibility(View.GONE);
			} else {
				actionButton.setVisibility(View.GONE);
				conditionView.setVisibility(View.GONE);
				dateView.setVisibility(View.VISIBLE);
				// The expiry time goes through PriceFormatter.format with its PATTERN and is then
				// placed into Strings.dateFormat.
				dateView.setText(String.format(Locale.CHINA, Strings.dateFormat, PriceFormatter.format(c.expireTime, PriceFormatter.PATTERN)));
			}
		}
	}

	//非兑换式反余券
	public final void bindPlainCoupon(Coupon c, int status) {
		// Runs the full bind first and then hides the button, condition and date views on top of
		// it. A null coupon has already hidden the row, so the method returns before reading c.
		bindCoupon(c, status);
		actionButton.setVisibility(View.GONE);
		conditionView.setVisibility(View.GONE);
		dateView.setVisibility(View.GONE);
		if (c == null) {
			return;
		}
		if(status == -1) {
			dateView.setText(c.condition);
		} else {
			dateView.setText(String.format(Locale.CHINA, Strings.dateFormat, PriceFormatter.format(c.expireTime, PriceFormatter.PATTERN)));
		}
	}

	@Override
	public final void onClick(View v) {
		// The coupon null check covers a click that arrives before any non-null bind. The loading
		// dialog shown here is dismissed by CouponItemUseCallback on both success and failure.
		if (coupon != null) {
			LoadingDialog.show();
			SdkApiClient.getCard(coupon.cardId, new CouponItemUseCallback(this));
		}
	}

}
