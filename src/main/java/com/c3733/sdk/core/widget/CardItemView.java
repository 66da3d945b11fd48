/*
 * Shows one card entry as a rounded row with a two-line title, an "ID:" line, a status slot and an
 * edit link. The status slot holds two views of the same size, a green switch button and a grey
 * current label, and bind shows exactly one of them according to the expanded flag. bindListeners
 * uses buttons that initViews creates, so initViews must run first. Clicks read the item stored by
 * the last non-null bind. The edit link opens an EditDialog for that item, and the switch button
 * asks CoreApi to switch to it when the row is not the current one.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.list.ListCallbacks;
import com.c3733.sdk.core.ui.editdialog.EditDialog;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * A view used for show a card, includes current status.
 * 
 */
public final class CardItemView extends BaseScreenLayout
{

	/**
	 * Set only by a non-null bind. A later null bind hides the row but keeps the previous item
	 * here.
	 */
	private DrawableUtil item;

	private TextView titleText, idText, toggleButton;
	private TextView switchButton, detailButton;

	private boolean expanded; // whether this item is the current one; it then shows a label instead of the switch button
	ListCallbacks listener;

	public CardItemView(Context context, ListCallbacks listener)
	{
		super(context);
		this.listener = listener;
	}

	@Override
	protected void bindListeners()
	{
		// Only the edit link and the switch button get click handling. The current label has no
		// listener, so tapping it does nothing.
		detailButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
	}

	@Override
	protected void initViews(Context context)
	{
		LinearLayout container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setBackgroundDrawable(DrawableUtil.createRoundRect(0xfff4f4f4, getPixelWith750(12)));
		container.setPadding(getPixelWith750(32), getPixelWith750(14), getPixelWith750(24), getPixelWith750(14));

		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = getPixelWith750(36);
		params.topMargin = getPixelWith750(16);
		params.rightMargin = getPixelWith750(36);
		addView(container, params);

		// The text column has width 0 and weight 1, so it takes whatever width is left after the
		// fixed-size status view and the edit link. A long title then wraps instead of pushing the
		// buttons off the row.
		LinearLayout textColumn = new LinearLayout(context);
		textColumn.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams textColumnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		textColumnParams.weight = 1;
		textColumn.setGravity(Gravity.CENTER_VERTICAL);
		container.addView(textColumn, textColumnParams);

		titleText = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, false, getPixelWith750(28));
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setMaxLines(2);
		textColumn.addView(titleText);

		idText = ApiResponse.createTextViewFull(context, "", 0xff909090, Gravity.LEFT, false, getPixelWith750(22));
		idText.setPadding(0, getPixelWith750(8), 0, 0);
		textColumn.addView(idText);

		// The switch button is fixed at 72 by 40 getPixelWith750 units, but its text size is set
		// in pixels from DensityUtils.spToPx(22).
		switchButton = ApiResponse.createColoredButton(context, 0xff0fb089, 0xff0fb089, Color.WHITE, getPixelWith750(8), Strings.switchText);
		switchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(22));
		LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(getPixelWith750(72), getPixelWith750(40));
		switchParams.rightMargin = getPixelWith750(10);
		switchParams.leftMargin = switchParams.rightMargin;
		container.addView(switchButton, switchParams);

		// Uses the same 72 by 40 size and margins as the switch button, so swapping the two views
		// in bind does not shift the edit link or the text column.
		toggleButton = ApiResponse.createSimpleTextView(context, Strings.currentText, Color.WHITE, getPixelWith750(22));
		toggleButton.setBackgroundDrawable(DrawableUtil.createRoundRect(0xffb1b1b1, getPixelWith750(8)));
		LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(getPixelWith750(72), getPixelWith750(40));
		toggleParams.rightMargin = getPixelWith750(10);
		toggleParams.leftMargin = toggleParams.rightMargin;
		container.addView(toggleButton, toggleParams);

		detailButton = ApiResponse.createSimpleTextView(context, Strings.editText, 0xff0fb089, getPixelWith750(26));
		detailButton.setPadding(getPixelWith750(10), getPixelWith750(20), getPixelWith750(10), getPixelWith750(20));
		LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.addView(detailButton, detailParams);
	}

	@Override
	protected void initData(Context context)
	{

	}

	/**
	 * expanded is stored before the null check, so a hidden row still records it. With a null item
	 * the row becomes GONE and the other views are left as they were. Otherwise expanded true
	 * shows the current label and hides the switch button, and false does the reverse.
	 */
	public final void bind(DrawableUtil item, boolean expanded)
	{
		this.expanded = expanded;
		if (item == null)
		{
			setVisibility(View.GONE);
			return;
		}
		this.item = item;
		setVisibility(View.VISIBLE);

		toggleButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
		switchButton.setVisibility(expanded ? View.GONE : View.VISIBLE);

		titleText.setText(item.title);
		// Joins the literal "ID", a colon and item.id, so id 42 shows as ID:42.
		idText.setText("ID" + ":" + item.id);
	}

	@Override
	public void onClick(View v)
	{
		if (v == detailButton)
		{
			// Covers a tap that arrives before any non-null bind has set item.
			if (item == null)
			{
				return;
			}
			new EditDialog(getContext(), item, 0, new CardItemEditListener(this)).show();
		} else if (v == switchButton)
		{
			// A switch is requested only when this row is not the current one.
			if (!expanded)
			{
				// 卡片切换
				CoreApi.getCoreApi().switchTo(item);
			}
		}
	}

}
