/*
 * Shows a small translucent box with a spinning image and a one-line message inside an
 * AlertDialog, and stops the spin when the dialog goes away. The dialog is built on the first show
 * and reused after that. Each show starts a new rotation, and onDismiss, registered on the dialog,
 * clears it. The cancelable flag is kept in a field so it can be applied both before and after the
 * dialog exists. The constructor needs an Activity context.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * 加载框
 */
@SuppressLint("ResourceAsColor")
public final class LoadingDialog extends BaseScreenLayout implements DialogInterface.OnDismissListener {
	/**
	 * Kept here because setCancelable may be called before show has built the dialog.
	 */
	private boolean cancelable = false;
	private Dialog dialog;
	private ImageView loadingImage;
	private TextView messageText;

	public LoadingDialog(Context context) {
		super(context);
		((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	protected final void bindListeners() { // 绑定监听器
	}

	@Override
	protected final void initViews(Context context) { // 初始化视图
		// Semi-transparent dark background built with a 5dp value, with 10dp padding on every
		// side.
		setBackgroundDrawable(DrawableUtil.createSolidBackground(0x88000000, (float) dpToPx(5)));
		setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		// 加载图片
		loadingImage = new ImageView(context);
		loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
		loadingImage.setImageBitmap(BitmapLoader.loadBitmap("waiting"));
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(loadingImage, layout);
		// 加载信息
		messageText = new TextView(context);
		messageText.setTextSize(14);
		messageText.setTextColor(Color.WHITE);
		messageText.setSingleLine();
		messageText.setText(Strings.loadingMessage);
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 40dp top margin puts the text under the 30dp image with a 10dp gap.
		layout.topMargin = dpToPx(40);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(messageText, layout);
	}

	@Override
	protected final void initData(Context context) { // 初始化数据
	}

	/** 获取当前显示状态 **/
	public final boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/** 设置加载消息 **/
	public final void setMessage(String message) {
		messageText.setText(message);
	}

	/** 是否可以取消 **/
	public final void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		// When no dialog exists yet, only the stored flag changes, and show applies it when it
		// creates the dialog.
		if (dialog!=null) {
			dialog.setCancelable(cancelable);
		}
	}

	/** 显示加载框 **/
	public final void show() {
		if (dialog==null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(cancelable);
			dialog.setOnDismissListener(this);
			// The content view is set after show() because an AlertDialog installs its own layout
			// the first time it is shown, and that would replace content set earlier.
			dialog.show();
			dialog.setContentView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
		// Turns about the image center (0.5 of its width and height), one turn per second at
		// constant speed, restarting until the animation is cleared.
		Animation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		// Started on every show, including when an existing dialog is reused, because onDismiss
		// clears the animation each time the dialog closes.
		loadingImage.startAnimation(rotateAnimation);
	}

	/** 关闭加载框 **/
	public final void dismiss() {
		if (dialog != null) {
			// Does nothing when show has never been called.
			dialog.dismiss();
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) { // 加载框被取消时
		loadingImage.clearAnimation(); // 清除动画效果
	}

	@Override
	public final void onClick(View view) { // 点击事件
	}

}
