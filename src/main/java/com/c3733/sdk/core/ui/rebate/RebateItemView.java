/*
 * Builds and fills one rebate-record card for a list. initViews creates a fixed tree of rows once,
 * and bindItem then writes an ActivityBean's fields into those views and shows or hides parts of
 * the card by the record's status. The card is a white rounded box holding these rows in order: a
 * header (icon and game name), the activity title with its status, the condition and zone, the
 * role ID and role name, and a grey detail panel. The detail panel holds the send mode, a
 * gift-code row with a copy button, and a rejection reason. Every size passes through
 * getPixelWith750.
 */
package com.c3733.sdk.core.ui.rebate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ActivityBean;
import com.c3733.sdk.core.widget.RoundImageView;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

public final class RebateItemView extends BaseScreenLayout {

	private ImageView iconView;
	private TextView nameView;
	private TextView descView;
	private TextView statusView;
	private TextView conditionView;
	private TextView roleIdView;
	private TextView roleNameView;
	private TextView zoneView;
	private TextView modeView;
	private TextView rejectReasonView;
	private TextView giftCodeView;
	private TextView copyButton;
	/**
	 * Visible only for status 3 or 4; holds modeView, giftRow and rejectReasonView.
	 */
	private LinearLayout detailPanel;
	/**
	 * Hidden by bindItem when either the game picture or the game title is empty, so the icon and
	 * name always appear together.
	 */
	private LinearLayout headerRow;
	/**
	 * Gift code text plus copy button; the copy listener is attached to this whole row, not to
	 * copyButton.
	 */
	private LinearLayout giftRow;

	public RebateItemView(Context context) {
		super(context);
	}

	@Override
	protected final void onBind() {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected final void initViews(Context context) {
		LinearLayout card = new LinearLayout(context);
		card.setId(card.hashCode());
		card.setOrientation(LinearLayout.VERTICAL);
		card.setBackgroundDrawable(DrawableUtil.createCardDrawable(Color.WHITE, getPixelWith750(24)));
		card.setPadding(
			getPixelWith750(20),
			getPixelWith750(20),
			getPixelWith750(20),
			getPixelWith750(20)
		);
		// The card fills this layout's width, with a scaled margin of 20 on every side that
		// matches its inner padding.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		params.setMargins(
			getPixelWith750(20),
			getPixelWith750(20),
			getPixelWith750(20),
			getPixelWith750(20)
		);
		addView(card, params);
		headerRow = new LinearLayout(context);
		headerRow.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		// Space below the header; when headerRow is GONE this margin takes no space either, so the
		// title row moves up to the card's top padding.
		rowParams.bottomMargin = getPixelWith750(30);
		card.addView(headerRow, rowParams);
		// Fixed 40x40 scaled icon, vertically centred, with a gap before the game name.
		iconView = new RoundImageView(context, getPixelWith750(12));
		iconView.setId(iconView.hashCode());
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
			getPixelWith750(40),
			getPixelWith750(40)
		);
		childParams.gravity = Gravity.CENTER_VERTICAL;
		childParams.rightMargin = getPixelWith750(20);
		headerRow.addView(iconView, childParams);
		nameView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26));
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		// The game name stays on one line and is ellipsized at the end.
		nameView.setMaxLines(1);
		headerRow.addView(nameView);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		card.addView(row, rowParams);
		descView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(26));
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setMaxLines(2);
		// Width 0 with weight 1 makes the title take whatever width the status text leaves, so a
		// long title wraps to two lines and is then cut off instead of pushing the status out of
		// the row.
		childParams = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		childParams.weight = 1;
		childParams.rightMargin = getPixelWith750(20);
		row.addView(descView, childParams);
		statusView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.RIGHT, false, getPixelWith750(22));
		row.addView(statusView);
		row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		rowParams.topMargin = getPixelWith750(15);
		card.addView(row, rowParams);
		conditionView = ApiResponse.createTextViewFull(context, "", 0xff797979, Gravity.LEFT, false, getPixelWith750(22));
		conditionView.setEllipsize(TextUtils.TruncateAt.END);
		conditionView.setMaxLines(1);
		// Condition and zone each get width 0 and weight 1, so they split the row evenly; for
		// example, a 600 px row gives each half of what remains after the 20-unit gap.
		childParams = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		childParams.weight = 1;
		childParams.rightMargin = getPixelWith750(20);
		row.addView(conditionView, childParams);
		zoneView = ApiResponse.createTextViewFull(context, "", 0xff797979, Gravity.LEFT, false, getPixelWith750(22));
		zoneView.setEllipsize(TextUtils.TruncateAt.END);
		zoneView.setMaxLines(1);
		childParams = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		childParams.weight = 1;
		row.addView(zoneView, childParams);
		row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		rowParams.topMargin = getPixelWith750(15);
		card.addView(row, rowParams);
		roleIdView = ApiResponse.createTextViewFull(context, "", 0xff797979, Gravity.LEFT, false, getPixelWith750(22));
		roleIdView.setEllipsize(TextUtils.TruncateAt.END);
		roleIdView.setMaxLines(1);
		// The role ID and role name split their row the same even way as condition and zone.
		childParams = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		childParams.weight = 1;
		childParams.rightMargin = getPixelWith750(20);
		row.addView(roleIdView, childParams);
		roleNameView = ApiResponse.createTextViewFull(context, "", 0xff797979, Gravity.LEFT, false, getPixelWith750(22));
		roleNameView.setEllipsize(TextUtils.TruncateAt.END);
		roleNameView.setMaxLines(1);
		childParams = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		childParams.weight = 1;
		row.addView(roleNameView, childParams);
		// A grey rounded panel with padding sits under the role rows; bindItem decides per status
		// which of its three children show.
		detailPanel = new LinearLayout(context);
		detailPanel.setOrientation(LinearLayout.VERTICAL);
		detailPanel.setBackgroundDrawable(DrawableUtil.createPanelDrawable(0xfff5f5f6, getPixelWith750(8)));
		rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		rowParams.topMargin = getPixelWith750(15);
		card.addView(detailPanel, rowParams);
		detailPanel.setPadding(
			getPixelWith750(10),
			getPixelWith750(10),
			getPixelWith750(10),
			getPixelWith750(10)
		);
		modeView = ApiResponse.createTextViewFull(context, "", 0xff9a9a9a, Gravity.LEFT, false, getPixelWith750(22));
		rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		detailPanel.addView(modeView, rowParams);
		giftRow = new LinearLayout(context);
		giftRow.setGravity(Gravity.CENTER_VERTICAL);
		rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		rowParams.topMargin = getPixelWith750(10);
		detailPanel.addView(giftRow, rowParams);
		// The gift code text uses the same green as the copy button's background.
		giftCodeView = ApiResponse.createTextViewFull(context, "", 0xff0fb089, Gravity.LEFT, false, getPixelWith750(22));
		childParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		childParams.rightMargin = getPixelWith750(10);
		giftRow.addView(giftCodeView, childParams);
		copyButton = ApiResponse.createSimpleTextView(context, "复制", Color.WHITE, getPixelWith750(20));
		copyButton.setPadding(
			getPixelWith750(10),
			0,
			getPixelWith750(10),
			0
		);
		copyButton.setBackgroundDrawable(DrawableUtil.createButtonDrawable(0xff0fb089, 0xff0fb089, getPixelWith750(18)));
		childParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			getPixelWith750(36)
		);
		giftRow.addView(copyButton, childParams);
		// Last child of the panel; it is shown only for status 4, in place of the mode line and
		// gift row.
		rejectReasonView = ApiResponse.createTextViewFull(context, "", 0xff3b3b3b, Gravity.LEFT, false, getPixelWith750(22));
		rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		detailPanel.addView(rejectReasonView, rowParams);
	}

	@Override
	protected final void initData(Context context) {
	}

	/**
	 * item must not be null, because its fields are read without a check; this method can run
	 * again on the same view, because every view it shows or hides is set again.
	 */
	public final void bindItem(ActivityBean item) {
		// The header needs both values; for example, a title with an empty picture URL still hides
		// the whole row.
		if (SdkUtils.isNullOrEmpty(item.gameTitlePic) || SdkUtils.isNullOrEmpty(item.gameTitle)) {
			headerRow.setVisibility(GONE);
		} else {
			headerRow.setVisibility(VISIBLE);
			nameView.setText(item.gameTitle);
			CommonUtils.getInstance().loadImage(iconView, item.gameTitlePic);
		}
		descView.setText(item.activityTitle);
		statusView.setText(item.statusText);
		// statusColor must be a string that Color.parseColor accepts, such as #RRGGBB, or the call
		// throws IllegalArgumentException.
		statusView.setTextColor(Color.parseColor(item.statusColor));
		conditionView.setText("申请条件：" + item.thresholdText);
		roleIdView.setText("角色ID：" + item.roleId);
		// Both labels are reset first, so rebinding this view to an item with an empty role name
		// or zone drops the previous item's value and keeps only the label.
		roleNameView.setText("角色名称：");
		zoneView.setText("角色区服：");
		if (!SdkUtils.isNullOrEmpty(item.roleName)) {
			roleNameView.setText("角色名称：" + item.roleName);
		}
		if (!SdkUtils.isNullOrEmpty(item.roleAreaName)) {
			zoneView.setText("角色区服：" + item.roleAreaName);
		}
		// Status 3 shows the send mode and, only when card is non-empty, the gift code; status 4
		// shows only the rejection reason; any other status hides the whole panel.
		switch (item.status) {
			case 3: {
				detailPanel.setVisibility(VISIBLE);
				modeView.setVisibility(VISIBLE);
				modeView.setText("发放模式：" + item.sendText);
				rejectReasonView.setVisibility(GONE);
				if (!SdkUtils.isNullOrEmpty(item.card)) {
					giftRow.setVisibility(VISIBLE);
					giftCodeView.setText("礼包码：" + item.card);
				} else {
					giftRow.setVisibility(GONE);
				}
				break;
			}
			case 4: {
				detailPanel.setVisibility(VISIBLE);
				modeView.setVisibility(GONE);
				rejectReasonView.setVisibility(VISIBLE);
				rejectReasonView.setText("驳回理由：" + item.rejection);
				giftRow.setVisibility(GONE);
				break;
			}
			default:
				detailPanel.setVisibility(GONE);
				break;
		}
		// Set for every status, but giftRow can be tapped only when it is visible, which is status
		// 3 with a non-empty card.
		giftRow.setOnClickListener(new CopyClickListener(this, item));
	}

	@Override
	public final void onClick(View target) {
		if (isDoubleClick()) return;
	}
}
