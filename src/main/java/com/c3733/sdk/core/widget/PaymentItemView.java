/*
 * Shows one purchasable entry as a rounded row: an edit button on the left, the title with an
 * optional tag in the middle, and a status button with an arrow on the right. bindData stores the
 * item and sets each button's label, colour and enabled state from item.status. onClick reads the
 * stored data. The left button opens an EditDialog. The right button shows a LoadingDialog and
 * calls SdkApiClient.checkXiaohaoStatus with a PaymentCallback, which dismisses the dialog and
 * reports back through listener. Both clicks expect a non-null bindData to have run first, and
 * isDoubleClick filters out repeated taps.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.AccountPageCallback;
import com.c3733.sdk.core.ui.editdialog.EditDialog;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

@SuppressLint("ResourceAsColor")
public final class PaymentItemView extends BaseScreenLayout
{
	private TextView descText;
	private TextView tagView;
	private TextView buyButton, actionButton;
	private RelativeLayout container;
	private Drawable arrowDrawable;
	/**
	 * Package-visible because PaymentCallback reads it when it is constructed. Only a non-null
	 * bindData assigns it.
	 */
	DrawableUtil data;
	/**
	 * PaymentCallback calls this to report that login is required or that a status check passed.
	 * When it is null, the right button does nothing.
	 */
	AccountPageCallback listener;

	public PaymentItemView(Context context, AccountPageCallback listener)
	{
		super(context);
		this.listener = listener;
	}

	@Override
	protected void bindListeners()
	{
		buyButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	@Override
	protected void initViews(Context context)
	{
		container = new RelativeLayout(context);
		container.setBackgroundDrawable(DrawableUtil.createRoundRect(0xfff5f5f5, getPixelWith750(12)));
		LayoutParams params;
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = getPixelWith750(20);
		params.rightMargin = params.leftMargin;
		addView(container, params);

		buyButton = ApiResponse.createSimpleTextView(context, Strings.editText, 0xff0fb089, getPixelWith750(24));
		buyButton.setPadding(getPixelWith750(20), getPixelWith750(10), getPixelWith750(20), getPixelWith750(10));
		// A ColorStateList uses the first state set that matches. Pressed gives white, enabled
		// gives green, and the empty set last catches the disabled case, giving grey.
		buyButton.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_enabled },
				new int[] {} }, new int[] { Color.WHITE, 0xff0fb089, 0xff909090 }));
		// The enabled state gets a green stroked rounded rectangle. The empty state set is added
		// second, so it matches only when the enabled state does not.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_enabled }, DrawableUtil.createRoundRectWithStroke(
				0xff0fb089, 0xff0fb089, getPixelWith750(8)));
		drawable.addState(new int[] {}, DrawableUtil.createRoundRect(0xffe4e4e4, getPixelWith750(8)));
		buyButton.setBackgroundDrawable(drawable);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = getPixelWith750(20);
		params.rightMargin = getPixelWith750(20);
		container.addView(buyButton, params);

		actionButton = ApiResponse.createSimpleTextView(context, Strings.actionText, 0xff0fb089, getPixelWith750(26));
		actionButton.setPadding(getPixelWith750(20), getPixelWith750(30), getPixelWith750(20), getPixelWith750(30));
		actionButton.setBackgroundDrawable(DrawableUtil.createBorderDrawable(Color.TRANSPARENT, 0xffe5e5e5));
		// setCompoundDrawables draws at the drawable's own bounds, so the bounds are set here. The
		// drawable is kept in a field so bindData can put the arrow back for status 1.
		arrowDrawable = BitmapLoader.loadDrawable("arrow_right_green");
		arrowDrawable.setBounds(0, 0, getPixelWith750(12), getPixelWith750(22));
		actionButton.setCompoundDrawablePadding(getPixelWith750(10));
		actionButton.setCompoundDrawables(null, null, arrowDrawable, null);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		container.addView(actionButton, params);

		// The middle area fills the space between the left and right buttons through RIGHT_OF and
		// LEFT_OF rules that refer to their ids.
		RelativeLayout itemLayout = new RelativeLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, buyButton.getId());
		params.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
		container.addView(itemLayout, params);

		descText = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26));
		descText.setEllipsize(TextUtils.TruncateAt.END);
		descText.setMaxLines(2);
		descText.setPadding(0, 0, getPixelWith750(20), 0);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		itemLayout.addView(descText, params);

		// Starts GONE. bindData shows it when the item's isLastLogin is true.
		tagView = ApiResponse.createSimpleTextView(context, Strings.tagText, Color.WHITE, getPixelWith750(16));
		tagView.setVisibility(View.GONE);
		tagView.setBackgroundDrawable(DrawableUtil.createRoundRect(0xffb1b1b1, getPixelWith750(17)));
		tagView.setPadding(getPixelWith750(0), getPixelWith750(0), getPixelWith750(0), getPixelWith750(0));
		params = new LayoutParams(getPixelWith750(88), getPixelWith750(34));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// The tag's right edge lines up with descText's right edge. bindData widens descText's
		// right padding while the tag is shown so that the text does not run under it.
		params.addRule(RelativeLayout.ALIGN_RIGHT, descText.getId());
		itemLayout.addView(tagView, params);
	}

	public final void bindData(DrawableUtil item)
	{
		if (item == null)
		{
			// Hides the whole row. A later call with a non-null item shows it again.
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);

		// With the tag shown, the right padding is 108, which is the 88-wide tag plus a 20 gap.
		// Without the tag it goes back to 20.
		if (item.isLastLogin)
		{
			tagView.setVisibility(View.VISIBLE);
			descText.setPadding(0, 0, getPixelWith750(108), 0);
		} else
		{
			tagView.setVisibility(View.GONE);
			descText.setPadding(0, 0, getPixelWith750(20), 0);
		}
		// Both buttons are enabled only when status is 1. Every other status disables them.
		actionButton.setEnabled(item.status == 1);
		// Status 1 gives the green action label with the arrow, status 2 gives the sold-out label,
		// and any other value gives the unavailable label. Each branch sets the text, colour,
		// arrow and buyButton state, so a row that is bound again never keeps values from its
		// previous item.
		switch (item.status)
		{
			case 1:
			{
				actionButton.setText(Strings.actionText);
				actionButton.setTextColor(0xff0fb089);
				actionButton.setCompoundDrawables(null, null, arrowDrawable, null);
				buyButton.setEnabled(true);
				break;
			}
			case 2:
			{
				actionButton.setText(Strings.soldOutText);
				actionButton.setTextColor(Color.GRAY);
				actionButton.setCompoundDrawables(null, null, null, null);
				buyButton.setEnabled(false);
				break;
			}
			default:
			{
				actionButton.setText(Strings.unavailableText);
				actionButton.setTextColor(Color.GRAY);
				actionButton.setCompoundDrawables(null, null, null, null);
				buyButton.setEnabled(false);
				break;
			}
		}
		// Assigned only after the null check, so data keeps the previous item while the row is
		// hidden.
		this.data = item;

		descText.setText(data.title);

	}

	@Override
	protected void initData(Context context)
	{

	}

	@Override
	public void onClick(View v)
	{
		if (!isDoubleClick())
		{
			if (v == buyButton)
			{
				new EditDialog(getContext(), data, 0, new PaymentItemEditListener(this)).show();
			} else if (v == actionButton)
			{
				if(listener!= null){
					LoadingDialog.show(getContext());
					// The item id is sent as its decimal string. PaymentCallback dismisses the
					// loading dialog on both success and failure.
					SdkApiClient.checkXiaohaoStatus(String.valueOf(data.id), new PaymentCallback(this));
				}
			}
		}
	}

}
