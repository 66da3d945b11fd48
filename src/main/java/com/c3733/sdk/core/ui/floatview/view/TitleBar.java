/*
 * Builds a white page with a title bar and fills the rest with a NoticeView placed below it. The
 * title bar holds a back arrow, the notice title and a bottom divider. The NoticeView's load runs
 * as part of building the views. The back arrow hands control back to the FloatMenuView through
 * restoreView, and no other click does anything.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseDialogView;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.res.Strings;

/**
 * 带返回标题栏的内容页面
 * 
 */
@SuppressLint("ResourceAsColor")
public final class TitleBar extends BaseDialogView {
	
	private com.c3733.sdk.core.ui.pay.view.NoticeView contentView;
	/** 标题 */
	private TextView titleText;
	/** 返回按钮 */
	private ImageView backButton;
	
	/**
	 * Receives restoreView when the back arrow is tapped.
	 */
	private FloatMenuView controller;
	
	public TitleBar(Context context, FloatMenuView controller) {
		super(context);
		
		this.controller = controller;
	}

	@Override
	protected final void bindListeners() {
		this.backButton.setOnClickListener(this);
	}

	@Override
	protected final void buildViews(Context context) {
		this.setBackgroundColor(Color.WHITE);
		RelativeLayout titleBar = new RelativeLayout(context);
		// Giving the bar a click listener makes it clickable, so taps on it are consumed here and
		// do nothing, because onClick only reacts to the back arrow.
		titleBar.setOnClickListener(this);
		// The hash-code id is what the content view's BELOW rule refers to.
		titleBar.setId(titleBar.hashCode());
		titleBar.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getPixelWith750(92));
		this.addView(titleBar, titleParams);
		
		this.titleText = ApiResponse.createText(context, 
				Strings.noticeTitle, Color.BLACK, Gravity.CENTER, true, this.getPixelWith750(32));
		titleBar.addView(this.titleText, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		this.backButton = ApiResponse.createImage(context, "arrow_left_black");
		this.backButton.setPadding(this.getPixelWith750(28), this.getPixelWith750(27), 
				this.getPixelWith750(28), this.getPixelWith750(27));
		titleBar.addView(this.backButton, new RelativeLayout.LayoutParams(
				this.getPixelWith750(77), this.getPixelWith750(92)));
		
		View line = new View(context);
		line.setBackgroundColor(0xffebebeb);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getPixelWith750(1));
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleBar.addView(line, lineParams);
		
		this.contentView = new com.c3733.sdk.core.ui.pay.view.NoticeView(context);
		// load is called before the view is added to the layout.
		this.contentView.load();
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, titleBar.getId());
		this.addView(this.contentView, contentParams);
	}

	@Override
	protected final void onViewReady(Context context) {
	}

	@Override
	public final void onClick(View v) {
		if (v == this.backButton) {
			this.controller.restoreView();
		} 
	}

}
