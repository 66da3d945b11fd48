/*
 * Renders one notice as a white rounded card: an icon and bold title on a top row, up to five
 * lines of content, a grey timestamp, and a red unread dot over the card's top-right corner.
 * initViews builds the views and keeps them in fields. bindNotice fills them from a MessageBean
 * and stores that bean as this view's tag, so binding needs the views from initViews to exist.
 */
package com.c3733.sdk.core.ui.rebate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageBean;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

public final class NoticeItemView extends BaseScreenLayout {

	private TextView titleView, contentView, timeView;
	private ImageView iconView, dotView;

	public NoticeItemView(Context context) {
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
		container.setBackgroundDrawable(DrawableUtil.roundRect(Color.WHITE, (float) getPixelWith750(24)));
		container.setPadding(getPixelWith750(36), getPixelWith750(30), getPixelWith750(30), getPixelWith750(20));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(getPixelWith750(24), getPixelWith750(30), getPixelWith750(20), 0);
		addView(container, params);

		LinearLayout top = new LinearLayout(context);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topParams.gravity = 15;
		topParams.bottomMargin = getPixelWith750(15);
		container.addView(top, topParams);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		contentView = new TextView(context);
		// Content longer than five lines is cut with an ellipsis at the end.
		contentView.setMaxLines(5);
		contentView.setTextColor(Color.BLACK);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
		timeView = new TextView(context);
		timeView.setTextColor(Color.parseColor("#9A9A9A"));
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
		// The default icon is ic_notice; bindNotice replaces it only when the bean has an icon
		// URL.
		iconView = ApiResponse.createImageView(context, "ic_notice");
		iconView.setId(iconView.hashCode());
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getPixelWith750(56), getPixelWith750(56));
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		iconParams.rightMargin = getPixelWith750(20);
		top.addView(iconView, iconParams);
		top.addView(titleView);
		container.addView(contentView);
		LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		timeParams.topMargin = getPixelWith750(10);
		container.addView(timeView, timeParams);

		// The dot is a child of this layout rather than the card, aligned right with right and top
		// margins of 50 so it sits inside the card's corner.
		dotView = new ImageView(context);
		dotView.setImageBitmap(DrawableUtil.roundBitmap(Color.parseColor("#FE4A55"), getPixelWith750(10)));
		RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(getPixelWith750(10), getPixelWith750(10));
		dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dotParams.rightMargin = getPixelWith750(50);
		dotParams.topMargin = getPixelWith750(50);
		addView(dotView, dotParams);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData(Context context) {

	}

	/**
	 * A null entity leaves every view untouched, so a reused item keeps whatever was bound before.
	 */
	public void bindNotice(MessageBean entity) {
		if (entity != null) {
			titleView.setText(entity.title);
			// With an empty icon URL the image view is left as it is: the ic_notice image, unless
			// an earlier bind on this same view loaded another one.
			if (!TextUtils.isEmpty(entity.iconUrl)) {
				CommonUtils.getInstance().loadImage(iconView, entity.iconUrl);
			}
			contentView.setText(entity.content);
			// createTime is in seconds, and multiplying by 1000L makes the product a long so it
			// cannot overflow. Example: 3000000 seconds times an int 1000 would be 3000000000,
			// above the int maximum of 2147483647; with 1000L it stays correct.
			String time = SdkUtils.formatDate(entity.createTime * 1000L, "yyyy-MM-dd HH:mm");
			timeView.setText(time);
			// read true hides the dot with INVISIBLE, keeping its space, and false shows it;
			// MarkReadCallback and markAllRead set read and then refresh the adapter.
			if (entity.read) {
				dotView.setVisibility(INVISIBLE);
			} else {
				dotView.setVisibility(VISIBLE);
			}
			// The bound bean is kept as this view's tag so code holding the view can get the
			// notice back.
			setTag(entity);
		}
	}
}
