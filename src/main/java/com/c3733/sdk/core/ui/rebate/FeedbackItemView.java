/*
 * Renders one feedback entry as a white rounded card with labelled rows for feedback type, game
 * name, detailed description and official reply, plus a red unread dot over the card's top-right
 * corner. initViews builds the card and keeps the row and value views in fields. bindFeedback
 * later fills the value views and collapses rows whose text is missing. bindFeedback dereferences
 * those fields, so the views must be built before any bind call.
 */
package com.c3733.sdk.core.ui.rebate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.FeedbackBean;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.BaseScreenLayout;

public final class FeedbackItemView extends BaseScreenLayout {

	/**
	 * Row containers are kept so bindFeedback can collapse a whole row, label included, when its
	 * value is missing.
	 */
	private LinearLayout typeRow, nameRow, detailRow, replyRow;
	private TextView typeView, nameView, detailView, replyView;
	private ImageView dotView;

	public FeedbackItemView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (isDoubleClick()) {
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initViews(Context context) {
		LinearLayout container = new LinearLayout(context);
		container.setId(container.hashCode());
		container.setOrientation(LinearLayout.VERTICAL);
		// Rounded white background with a corner radius of 24, scaled through getPixelWith750 like
		// the paddings and margins here.
		container.setBackgroundDrawable(DrawableUtil.roundRect(Color.WHITE, (float) getPixelWith750(24)));
		container.setPadding(getPixelWith750(36), getPixelWith750(30), getPixelWith750(30), getPixelWith750(20));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(getPixelWith750(24), getPixelWith750(30), getPixelWith750(20), 0);
		addView(container, params);

		typeRow = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		typeRow.setOrientation(LinearLayout.HORIZONTAL);
		rowParams.bottomMargin = getPixelWith750(15);
		container.addView(typeRow, rowParams);
		// Each row pairs a fixed label with a value TextView that bindFeedback fills; the type
		// value alone is bold.
		TextView tips = new TextView(context);
		tips.setText("反馈类型：");
		typeView = new TextView(context);
		typeView.setTextColor(Color.BLACK);
		typeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		typeRow.addView(tips);
		typeRow.addView(typeView);

		nameRow = new LinearLayout(context);
		LinearLayout.LayoutParams nameRawParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		typeRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRawParams.bottomMargin = getPixelWith750(15);
		container.addView(nameRow, rowParams);
		TextView gameTip = new TextView(context);
		gameTip.setText("游戏名称：");
		nameRow.addView(gameTip);
		nameView = new TextView(context);
		nameView.setTextColor(Color.BLACK);
		nameRow.addView(nameView);

		detailRow = new LinearLayout(context);
		LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		detailRow.setOrientation(LinearLayout.HORIZONTAL);
		detailParams.bottomMargin = getPixelWith750(15);
		container.addView(detailRow, detailParams);
		TextView detailTip = new TextView(context);
		detailTip.setText("详细说明：");
		detailView = new TextView(context);
		detailView.setTextColor(Color.BLACK);
		detailRow.addView(detailTip);
		detailRow.addView(detailView);

		replyRow = new LinearLayout(context);
		LinearLayout.LayoutParams replyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		replyRow.setOrientation(LinearLayout.HORIZONTAL);
		replyParams.bottomMargin = getPixelWith750(15);
		container.addView(replyRow, replyParams);
		TextView replyTip = new TextView(context);
		// The reply label alone is drawn in orange.
		replyTip.setText("官方回复：");
		replyTip.setTextColor(Color.parseColor("#FE6600"));
		replyView = new TextView(context);
		replyView.setTextColor(Color.BLACK);
		replyRow.addView(replyTip);
		replyRow.addView(replyView);

		// The unread dot is a child of this layout, not of the card, and is placed by right and
		// top margins so it sits over the card's upper-right corner.
		dotView = new ImageView(context);
		dotView.setImageBitmap(DrawableUtil.roundBitmap(Color.parseColor("#FE4A55"), 10));
		RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(getPixelWith750(10), getPixelWith750(10));
		dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dotParams.rightMargin = getPixelWith750(40);
		dotParams.topMargin = getPixelWith750(40);
		addView(dotView, dotParams);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData(Context context) {

	}

	/**
	 * Fills the card from one feedback bean. A null bean leaves every view as it was, so a reused
	 * item keeps its previous content.
	 */
	public void bindFeedback(FeedbackBean feedback) {
		if (feedback != null) {
			typeView.setText(feedback.typeName);
			// Game name, content and reply each hide their whole row with GONE when null or empty,
			// so the card shrinks instead of leaving blank lines.
			if (SdkUtils.isNullOrEmpty(feedback.gameName)) {
				nameRow.setVisibility(GONE);
			} else {
				nameRow.setVisibility(VISIBLE);
				nameView.setText(feedback.gameName);
			}

			if (SdkUtils.isNullOrEmpty(feedback.content)) {
				detailRow.setVisibility(GONE);
			} else {
				detailRow.setVisibility(VISIBLE);
				detailView.setText(feedback.content);
			}

			if (SdkUtils.isNullOrEmpty(feedback.pushContent)) {
				replyRow.setVisibility(GONE);
			} else {
				replyRow.setVisibility(VISIBLE);
				replyView.setText(feedback.pushContent);
			}
			// Only readStatus 1 counts as read; any other value, such as 0, shows the dot.
			// INVISIBLE keeps the dot's space reserved.
			if (feedback.readStatus == 1) {
				dotView.setVisibility(INVISIBLE);
			} else {
				dotView.setVisibility(VISIBLE);
			}
		}
	}
}
