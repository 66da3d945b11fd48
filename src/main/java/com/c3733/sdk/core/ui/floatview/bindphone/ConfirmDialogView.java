/*
 * Builds a confirm dialog body in code and shows it through a ReplyDialog. initViews creates a
 * 560-wide white rounded card centered in this layout, holding a title, a hidden close icon, a
 * gray message and a row of cancel and confirm buttons. showConfirm and showConfirmWithCancel both
 * funnel into showFull, which fills the texts, switches to a single confirm button when the cancel
 * text is empty, stores the ConfirmListener and shows the one ReplyDialog this view keeps. Clicks
 * call onConfirm or onCancel on the listener as they match, then dismiss the dialog.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.dialog.ReplyDialog;

/**
 * 确认对话框
 */
public final class ConfirmDialogView extends BaseScreenLayout {
	/**
	 * Hidden right after creation; a click on it dismisses the dialog without calling either
	 * listener method.
	 */
	private ImageView closeButton;
	/** 标题 */
	private TextView titleText;
	/** 内容 */
	private TextView messageText;
	/** 确认 */
	private Button confirmButton;
	/** 取消 */
	private Button cancelButton;

	/**
	 * Created on the first showFull call with setGravity(0) and reused for every later call.
	 */
	private ReplyDialog dialog;

	/**
	 * Set by each showFull call; when null, clicks only dismiss the dialog.
	 */
	private ConfirmListener listener; // 监听器

	/**
	 * True until the first focus change arrives, so onWindowFocusChanged can skip forwarding that
	 * one event.
	 */
	private boolean firstFocus = true; // 第一次焦点

	public ConfirmDialogView(Context context) {
		super(context);
	}

	/**
	 * 重写了虚方法
	 */
	@Override
	protected void bindListeners() {
		// Uses the buttons created in initViews, so initViews must have run before this.
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	/**
	 * 设置内容对齐方式
	 *
	 */
	public void setContentGravity(int gravity) {
		// Guarded because messageText stays null until initViews has run, so an earlier call does
		// nothing; the gravity set here persists across later shows.
		if (messageText != null) {
			messageText.setGravity(gravity);
		}
	}

	/**
	 * 重写虚方法
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void initViews(Context context) {
		RelativeLayout mianContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				getPixelWith750(560), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centered in this layout at a fixed 560-unit width, with height following the content.
		mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		Drawable backgroudDrawable = DrawableUtil.createRoundRect(
				Color.WHITE, getPixelWith750(24));

		mianContainer.setBackgroundDrawable(backgroudDrawable);
		addView(mianContainer, mainLayoutParams);

		// 标题
		int titleColor = 0xff000000;
		titleText = ApiResponse.createTextViewFull(context, Strings.DIALOG_TITLE,
				titleColor, Gravity.CENTER, true, getPixelWith750(32));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(107));
		mianContainer.addView(titleText, titleParams);

		// 关闭按钮
		closeButton = ApiResponse.createImageView(context, "close");
		closeButton.setPadding(getPixelWith750(17), getPixelWith750(17),
				getPixelWith750(17), getPixelWith750(17));
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				getPixelWith750(66), getPixelWith750(66));
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mianContainer.addView(closeButton, closeLayoutParams);
		// Starts hidden; while it stays hidden, no click can reach the close branch of onClick.
		closeButton.setVisibility(View.GONE);

		// 内容
		messageText = ApiResponse.createSimpleTextView(context, "",
				0xff757575, getPixelWith750(28));
		// Side padding of 40 keeps the text off the rounded edges; the 50 bottom padding spaces it
		// from the buttons.
		messageText.setPadding(getPixelWith750(40), getPixelWith750(10),
				getPixelWith750(40), getPixelWith750(50));
		messageText.setLineSpacing(getPixelWith750(5), 1);
		RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Placed below the 107-unit title; the button row is placed below this message in turn.
		messageLayoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
		mianContainer.addView(messageText, messageLayoutParams);

		// 按钮容器
		LinearLayout buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Bottom padding of 40 keeps the buttons off the card's rounded bottom edge.
		buttonContainer.setPadding(0, 0, 0, getPixelWith750(40));
		RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonContainerParams.addRule(RelativeLayout.BELOW, messageText.getId());
		buttonContainerParams.leftMargin = getPixelWith750(20);
		buttonContainerParams.rightMargin = getPixelWith750(20);
		mianContainer.addView(buttonContainer, buttonContainerParams);

		// 取消按钮
		cancelButton = ApiResponse.createSecondaryButton(context,
				getPixelWith750(12), Strings.CANCEL,
				DensityUtils.dpToPx(26));
		LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
				0, getPixelWith750(64));
		// Zero width with weight 1 on both buttons splits the row evenly; when cancel is GONE the
		// confirm button fills the row.
		cancelButtonParams.weight = 1;
		cancelButtonParams.leftMargin = getPixelWith750(20);
		cancelButtonParams.rightMargin = getPixelWith750(20);
		buttonContainer.addView(cancelButton, cancelButtonParams);
		// 确定按钮
		confirmButton = ApiResponse.createButtonWithSize(
				context, getPixelWith750(12),
				Strings.CONFIRM, DensityUtils.dpToPx(26));
		LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(
				0, getPixelWith750(64));
		confirmButtonParams.weight = 1;
		confirmButtonParams.leftMargin = getPixelWith750(20);
		confirmButtonParams.rightMargin = getPixelWith750(20);
		buttonContainer.addView(confirmButton, confirmButtonParams);
	}

	/**
	 * 使用默认标题显示对话框
	 *
	 * @param msg           内容
	 * @param confirmText   确认按钮文字
	 * @param cancelText    取消按钮文字
	 * @param callback 监听器
	 */
	public void showConfirm(String msg, String confirmText,
							String cancelText, ConfirmListener callback) {
		// Uses Strings.DIALOG_TITLE as the title and forwards everything else unchanged.
		showConfirmWithCancel(Strings.DIALOG_TITLE, msg, confirmText, cancelText,
				callback);
	}

	/**
	 * 显示对话框
	 *
	 * @param title         标题
	 * @param msg           内容
	 * @param confirmText   确认按钮文字
	 * @param cancelText    取消按钮文字
	 * @param confirmListener 监听器
	 */
	public void showConfirmWithCancel(String title, String msg,
									  String confirmText, String cancelText, ConfirmListener confirmListener) {
		// Passes closable as false and forwards the rest to showFull.
		showFull(title, msg, confirmText, cancelText, false, confirmListener);
	}

	/**
	 * 显示确认对话框
	 *
	 * @param title         标题
	 * @param msg           内容
	 * @param confirmText   确认按钮文字
	 * @param cancel        取消按钮文字
	 * @param confirmListener 点击事件监听器
	 */
	public void showFull(String title, String msg, String confirmText,
						 String cancel, boolean closable, ConfirmListener confirmListener) {
		// Texts are set before the dialog is shown, so a reused dialog never shows the previous
		// call's content.
		titleText.setText(title); // 设置标题
		messageText.setText(msg); // 设置消息

		// 设置按钮
		if (TextUtils.isEmpty(cancel)) { // 取消按钮为空则隐藏
			// Null or empty cancel text means single-button mode: confirm gets an 80-unit height,
			// 60-unit side margins and a fully rounded background.
			cancelButton.setVisibility(View.GONE);
			confirmButton.setBackgroundDrawable(DrawableUtil
					.createButtonBackground(getPixelWith750(40)));// 当只有一个按钮时，圆角
			LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(
					0, getPixelWith750(80));
			confirmLayoutParams.weight = 1;
			confirmLayoutParams.leftMargin = getPixelWith750(60);
			confirmLayoutParams.rightMargin = getPixelWith750(60);
			confirmButton.setLayoutParams(confirmLayoutParams);
			confirmButton.requestLayout();
		} else { // 有取消按钮
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancel);
		}
		// Null or empty confirm text falls back to Strings.CONFIRM.
		if (TextUtils.isEmpty(confirmText)) {
			confirmText = Strings.CONFIRM;
		}
		confirmButton.setText(confirmText);

		// 设置监听器
		listener = confirmListener;

		if (dialog == null) {
			// Built only once; later calls reuse the same ReplyDialog.
			dialog = new ReplyDialog(getContext(), false);
			dialog.setGravity(0);
		}
		// Every call passes this view to ReplyDialog.show, with the texts and listener already
		// updated above.
		dialog.show(this);
	}

	/**
	 * 重写虚方法
	 */
	@Override
	protected void initData(Context context) {
	}

	/**
	 * 重写虚方法
	 */
	@Override
	protected void onPreInit(Context context) {
		((Activity) context)
				.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	/**
	 * 重写接口 OnClickListener 的方法 onClick(View arg0)
	 */
	@Override
	public void onClick(View v) {
		// Confirm and cancel each reach the listener only when one is set; the close icon matches
		// neither branch.
		if (v == confirmButton) { // 点击了确认按钮
			if (listener != null) {
				listener.onConfirm();
			}
		} else if (v == cancelButton) {
			if (listener != null) {
				listener.onCancel();
			}
		}
		// Runs for every click, so showFull must have created the dialog first.
		dialog.dismiss(); // 关闭对话框
	}

	/**
	 * 重写 onWindowFocusChanged(boolean hasFocus)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus change, gain or loss, is not forwarded; later focus gains go to the host
		// Activity's onWindowFocusChanged, which needs an Activity context.
		if (!firstFocus && hasFocus) {
			((Activity) getContext()).onWindowFocusChanged(hasFocus);
		}
		firstFocus = false;
		super.onWindowFocusChanged(hasFocus);
	}
}
