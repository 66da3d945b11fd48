/*
 * Builds a vertical, centred empty-list placeholder with an image above a grey no-data message. It
 * sets AbsListView layout params on itself, so it is meant to be placed inside a list view.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * A view class to show a icon image and message when list view item is empty.
 * 
 */
public final class EmptyDataView extends BaseLayout {

	private ImageView icon;
	private TextView messageView;

	public EmptyDataView(Context context) {
		super(context);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initViews(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Fills the list's width and has a fixed height of getPixelWith750(600), whatever the
		// content.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getPixelWith750(600)));

		icon = ApiResponse.createImageView(context, "ic_no_data");
		addView(icon, new LinearLayout.LayoutParams(getPixelWith750(320), getPixelWith750(218)));

		messageView = ApiResponse.createSimpleTextView(context, Strings.noDataText, 0xffb1b1b1, getPixelWith750(22));
		messageView.setPadding(0, getPixelWith750(32), 0, 0);
		addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * messageView is created in initViews, so this must be called after it. The call replaces the
	 * default no-data text.
	 */
	public final void setMessage(String text) {
		messageView.setText(text);
	}

	@Override
	protected void initData(Context context) {

	}

	@Override
	public void onClick(View v) {
		
	}

}
