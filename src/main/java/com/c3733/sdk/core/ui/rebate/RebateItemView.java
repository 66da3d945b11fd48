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

/**
 * One card in the rebate list: game header, activity title with status, condition/zone and role
 * rows, and a detail panel used only for status 3 and 4. All sizes pass through getPixelWith750.
 */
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
	private LinearLayout detailPanel;
	private LinearLayout headerRow;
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
		LinearLayout layout1 = new LinearLayout(context);
		layout1.setId(layout1.hashCode());
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setBackgroundDrawable(DrawableUtil.createCardDrawable(Color.WHITE, getPixelWith750(24)));
		layout1.setPadding(
			getPixelWith750(20),
			getPixelWith750(20),
			getPixelWith750(20),
			getPixelWith750(20)
		);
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
		addView(layout1, params);
		headerRow = new LinearLayout(context);
		headerRow.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params1.bottomMargin = getPixelWith750(30);
		layout1.addView(headerRow, params1);
		iconView = new RoundImageView(context, getPixelWith750(12));
		iconView.setId(iconView.hashCode());
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
			getPixelWith750(40),
			getPixelWith750(40)
		);
		params2.gravity = Gravity.CENTER_VERTICAL;
		params2.rightMargin = getPixelWith750(20);
		headerRow.addView(iconView, params2);
		nameView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26));
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setMaxLines(1);
		headerRow.addView(nameView);
		LinearLayout layout2 = new LinearLayout(context);
		layout2.setGravity(Gravity.CENTER_VERTICAL);
		params1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		layout1.addView(layout2, params1);
		descView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(26));
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setMaxLines(2);
		// Zero width with weight 1 gives the title all space left after the status text, so the
		// status keeps its full width and the title ellipsizes after two lines.
		params2 = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params2.weight = 1;
		params2.rightMargin = getPixelWith750(20);
		layout2.addView(descView, params2);
		statusView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.RIGHT, false, getPixelWith750(22));
		layout2.addView(statusView);
		layout2 = new LinearLayout(context);
		layout2.setGravity(Gravity.CENTER_VERTICAL);
		params1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params1.topMargin = getPixelWith750(15);
		layout1.addView(layout2, params1);
		conditionView = ApiResponse.createTextViewFull(context, "", 0xff797979, Gravity.LEFT, false, getPixelWith750(22));
		conditionView.setEllipsize(TextUtils.TruncateAt.END);
		conditionView.setMaxLines(1);
		// Condition and zone both use zero width and weight 1, so they split the row evenly; the
		// right margin keeps them apart.
		params2 = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params2.weight = 1;
		params2.rightMargin = getPixelWith750(20);
		layout2.addView(conditionView, params2);
		zoneView = ApiResponse.createTextViewFull(context, "", 0xff797979, Gravity.LEFT, false, getPixelWith750(22));
		zoneView.setEllipsize(TextUtils.TruncateAt.END);
		zoneView.setMaxLines(1);
		params2 = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params2.weight = 1;
		layout2.addView(zoneView, params2);
		layout2 = new LinearLayout(context);
		layout2.setGravity(Gravity.CENTER_VERTICAL);
		params1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params1.topMargin = getPixelWith750(15);
		layout1.addView(layout2, params1);
		roleIdView = ApiResponse.createTextViewFull(context, "", 0xff797979, Gravity.LEFT, false, getPixelWith750(22));
		roleIdView.setEllipsize(TextUtils.TruncateAt.END);
		roleIdView.setMaxLines(1);
		// Same even split as the condition row, here for role ID and role name.
		params2 = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params2.weight = 1;
		params2.rightMargin = getPixelWith750(20);
		layout2.addView(roleIdView, params2);
		roleNameView = ApiResponse.createTextViewFull(context, "", 0xff797979, Gravity.LEFT, false, getPixelWith750(22));
		roleNameView.setEllipsize(TextUtils.TruncateAt.END);
		roleNameView.setMaxLines(1);
		params2 = new LinearLayout.LayoutParams(
			0,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params2.weight = 1;
		layout2.addView(roleNameView, params2);
		detailPanel = new LinearLayout(context);
		detailPanel.setOrientation(LinearLayout.VERTICAL);
		detailPanel.setBackgroundDrawable(DrawableUtil.createPanelDrawable(0xfff5f5f6, getPixelWith750(8)));
		params1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params1.topMargin = getPixelWith750(15);
		layout1.addView(detailPanel, params1);
		detailPanel.setPadding(
			getPixelWith750(10),
			getPixelWith750(10),
			getPixelWith750(10),
			getPixelWith750(10)
		);
		modeView = ApiResponse.createTextViewFull(context, "", 0xff9a9a9a, Gravity.LEFT, false, getPixelWith750(22));
		params1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		detailPanel.addView(modeView, params1);
		giftRow = new LinearLayout(context);
		giftRow.setGravity(Gravity.CENTER_VERTICAL);
		params1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params1.topMargin = getPixelWith750(10);
		detailPanel.addView(giftRow, params1);
		// The gift code wraps its content; the copy button beside it has a fixed 36-unit height.
		giftCodeView = ApiResponse.createTextViewFull(context, "", 0xff0fb089, Gravity.LEFT, false, getPixelWith750(22));
		params2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params2.rightMargin = getPixelWith750(10);
		giftRow.addView(giftCodeView, params2);
		copyButton = ApiResponse.createSimpleTextView(context, "复制", Color.WHITE, getPixelWith750(20));
		copyButton.setPadding(
			getPixelWith750(10),
			0,
			getPixelWith750(10),
			0
		);
		copyButton.setBackgroundDrawable(DrawableUtil.createButtonDrawable(0xff0fb089, 0xff0fb089, getPixelWith750(18)));
		params2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			getPixelWith750(36)
		);
		giftRow.addView(copyButton, params2);
		// Sits in the same panel as the mode and gift rows; bindItem shows either the rejection or
		// the mode and gift rows, never both.
		rejectReasonView = ApiResponse.createTextViewFull(context, "", 0xff3b3b3b, Gravity.LEFT, false, getPixelWith750(22));
		params1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		detailPanel.addView(rejectReasonView, params1);
	}

	@Override
	protected final void initData(Context context) {
	}

	/**
	 * Call only after initViews, which creates every field used here. item must be non-null, and
	 * statusColor must be a string Color.parseColor accepts, or it throws.
	 */
	public final void bindItem(ActivityBean item) {
		// The header shows only when both the picture and the title are present.
		if (SdkUtils.isNullOrEmpty(item.gameTitlePic) || SdkUtils.isNullOrEmpty(item.gameTitle)) {
			headerRow.setVisibility(GONE);
		} else {
			headerRow.setVisibility(VISIBLE);
			nameView.setText(item.gameTitle);
			CommonUtils.getInstance().loadImage(iconView, item.gameTitlePic);
		}
		descView.setText(item.activityTitle);
		statusView.setText(item.statusText);
		statusView.setTextColor(Color.parseColor(item.statusColor));
		conditionView.setText("申请条件：" + item.thresholdText);
		roleIdView.setText("角色ID：" + item.roleId);
		// Reset to the bare labels first, so rebinding this view to another item never keeps the
		// previous role name or zone.
		roleNameView.setText("角色名称：");
		zoneView.setText("角色区服：");
		if (!SdkUtils.isNullOrEmpty(item.roleName)) {
			roleNameView.setText("角色名称：" + item.roleName);
		}
		if (!SdkUtils.isNullOrEmpty(item.roleAreaName)) {
			zoneView.setText("角色区服：" + item.roleAreaName);
		}
		// Status 3 shows the send mode and, if a card exists, the gift code. Status 4 shows the
		// rejection reason. Any other status hides the whole panel. Cases 3 and 4 set every
		// child's visibility, so no state is left over from an earlier bind.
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
		// The listener covers the whole gift row, including the copy button. It replaces the one
		// from any earlier bind, and it only matters while the row is visible.
		giftRow.setOnClickListener(new CopyClickListener(this, item));
	}

	@Override
	public final void onClick(View target) {
		if (isDoubleClick()) return;
	}
}
