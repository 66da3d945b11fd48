/*
 * One row of a list: an icon and title on the left, a grey value text and an arrow on the right,
 * and a divider under the row. initViews builds the fixed layout once. bindItem then fills it from
 * an SdkUtils object, using its name, path and value fields.
 */
package com.c3733.sdk.core.widget.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.ApiResponse;

public final class ListItemView extends BaseScreenLayout {
	private ImageView iconView, arrowView;
	private TextView titleText, valueText;

	/**
	 * 列表项视图
	 */
	public ListItemView(Context context) {
		super(context);
	}

	@Override
	protected final void bindListeners() { // 绑定监听器
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected final void initViews(Context context) { // 初始化视图
		// 容器
		RelativeLayout container = new RelativeLayout(context);
		container.setId(container.hashCode());
		// Sizes come from getPixelWith750: 28 on each side and 30 at the top and bottom.
		container.setPadding(getPixelWith750(28), getPixelWith750(30), getPixelWith750(28), getPixelWith750(30));
		container.setBackgroundDrawable(DrawableUtil.createBorderedBackground(Color.WHITE, 0xFFF5F5F5, 0f));
		// 图标
		iconView = ApiResponse.createImageView(context, "ic_my_xiaohao");
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(getPixelWith750(36), getPixelWith750(36));
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		container.addView(iconView, layout);
		// 标题
		titleText = ApiResponse.createSimpleTextView(context, "", Color.BLACK, getPixelWith750(30));
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		// The title sits just right of the icon, with a 10dp gap.
		layout.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		layout.leftMargin = DensityUtils.dp(10);
		container.addView(titleText, layout);
		// 箭头
		arrowView = ApiResponse.createImageView(context, "ic_item_arrow");
		layout = new RelativeLayout.LayoutParams(getPixelWith750(14), getPixelWith750(24));
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		container.addView(arrowView, layout);
		// 值
		valueText = ApiResponse.createSimpleTextView(context, "", 0xFF919191, getPixelWith750(24));
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		// Anchored to the left of the arrow, the value stays right-aligned against the arrow
		// whatever its length.
		layout.addRule(RelativeLayout.LEFT_OF, arrowView.getId());
		layout.rightMargin = getPixelWith750(10);
		container.addView(valueText, layout);
		addView(container);
		// 分隔线
		View line = new View(context);
		line.setBackgroundColor(0xFFEBEBEB);
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(1));
		// The divider is inset 74dp from the left and 28dp from the right and sits under the whole
		// row container.
		layout.setMargins(DensityUtils.dp(74), 0, DensityUtils.dp(28), 0);
		layout.addRule(RelativeLayout.BELOW, container.getId());
		addView(line, layout);
	}
	
	/**
	 * 绑定数据
	 */
	@SuppressLint("ResourceAsColor")
	public final void bindItem(SdkUtils item) {
		// A null item leaves the row unchanged.
		if (item != null) {
			// name is parsed as HTML, so tags in it render as formatting; path is shown as the
			// plain value text.
			titleText.setText(Html.fromHtml(item.name));
			valueText.setText(item.path);
			// value names the icon drawable to load. When it is empty, the row keeps whatever icon
			// it already shows: the default one or one from an earlier bind.
			if (!TextUtils.isEmpty(item.value)) {
				iconView.setImageDrawable(BitmapLoader.loadDrawable(item.value));
			}
		}
	}

	@Override
	protected final void initData(Context context) { // 初始化数据
	}

	@Override
	public final void onClick(View view) { // 点击事件
	}

}
