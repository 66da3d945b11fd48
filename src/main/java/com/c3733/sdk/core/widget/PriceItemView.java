/*
 * Shows a pair of values side by side in two equal-width columns separated by a thin vertical
 * line, as a full-width list row. setInfo copies the item's leftText and rightText, and
 * setTextColor colours both columns. The overridden background setters paint the inner container
 * instead of this view. setDividerVisible changes only the container's bottom margin and does not
 * touch the vertical line. Every public method uses views created in initViews.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

@SuppressLint("ResourceAsColor")
public final class PriceItemView extends BaseScreenLayout
{

	private LinearLayout container;

	private TextView leftText, rightText;

	private View divider;

	public PriceItemView(Context context)
	{
		super(context);
	}

	@Override
	protected void bindListeners()
	{

	}

	public final void setTextColor(int color)
	{
		leftText.setTextColor(color);
		rightText.setTextColor(color);
	}

	@Override
	protected void initViews(Context context)
	{
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(container, params);

		// Each column has width 0 and weight 1, so the two split the width left after the one-unit
		// line equally.
		leftText = ApiResponse.createSimpleTextView(context, "VIP1", 0xff767574, getPixelWith750(24));
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftParams.weight = 1;
		leftParams.gravity = Gravity.CENTER_VERTICAL;
		leftText.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
		container.addView(leftText, leftParams);

		divider = new View(context);
		divider.setId(divider.hashCode());
		divider.setBackgroundColor(0xffd3bba2);
		// The line is one getPixelWith750 unit wide and matches the row's height.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(getPixelWith750(1), LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(divider, dividerParams);

		rightText = ApiResponse.createSimpleTextView(context, "VIP1", 0xff767574, getPixelWith750(24));
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightParams.weight = 1;
		rightParams.gravity = Gravity.CENTER_VERTICAL;
		rightText.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
		container.addView(rightText, rightParams);
	}

	/**
	 * item must not be null, because its fields are read directly.
	 */
	public final void setInfo(DensityUtils item)
	{
		leftText.setText(item.leftText);
		rightText.setText(item.rightText);
	}

	public final void setDividerVisible(boolean visible)
	{
		// The cast depends on the RelativeLayout params that initViews gave the container.
		LayoutParams params = (LayoutParams) container.getLayoutParams();
		if (visible)
		{
			params.bottomMargin = 0;
		} else
		{
			// When hidden, the container's bottom margin is the negative of the one-unit width
			// used for the line. When visible, the margin is zero.
			params.bottomMargin = -getPixelWith750(1);
		}

		container.setLayoutParams(params);
	}

	@Override
	protected void initData(Context context)
	{

	}

	/**
	 * Sends the colour to the container, so the columns get it rather than this outer view.
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		container.setBackgroundColor(color);
	}

	@Override
	public void setBackgroundDrawable(Drawable background)
	{
		container.setBackgroundDrawable(background);
	}

	@Override
	public void onClick(View v)
	{

	}

}
