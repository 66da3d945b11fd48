/*
 * Builds a confirm dialog body in code and shows it inside an AlertDialog. initViews lays out a
 * white rounded card with a title, a hidden close icon, a message and a row of cancel and confirm
 * buttons, with a picture on top, and bindListeners routes all three buttons to onClick. Each show
 * call fills the texts, hides the cancel button when no cancel text is given, stores the
 * SingleConfirmListener and shows the one dialog this view keeps. Any button click dismisses the
 * dialog, and only the confirm button reaches the listener.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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

public final class ConfirmAlertView extends BaseScreenLayout {

	/** 标题 */
	private TextView title;
	/** 内容 */
	private TextView messageText;
	/** 确认 */
	private Button confirmButton;
	/** 取消 */
	private Button cancelButton;
	/**
	 * Starts hidden in initViews; a click on it only dismisses the dialog, without calling the
	 * listener.
	 */
	private ImageView closeButton;

	/**
	 * Created on the first show call and reused afterwards, so the window size and flags are set
	 * only once.
	 */
	private Dialog dialog;

	/**
	 * Replaced on every show call and may be null, in which case confirm only closes the dialog.
	 */
	private SingleConfirmListener listener; // 监听器

	/**
	 * True until the first focus change arrives; onWindowFocusChanged uses it to skip forwarding
	 * that first event.
	 */
	private boolean firstFocus = true; // 第一次焦点

	public ConfirmAlertView(Context context) {
		super(context);
	}

	@Override
	protected void bindListeners() {
		// Uses the buttons created in initViews, so initViews must have run before this.
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initViews(Context context) {
		RelativeLayout container = new RelativeLayout(context);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The card starts 66 units down while the top picture is 74 tall, so the picture overlaps
		// the card's top edge by 8 units.
		layoutParams.topMargin = getPixelWith750(66);
		int backgroundColor = 0xffffffff;
		Drawable backgroudDrawable = DrawableUtil.createRoundRect(
				backgroundColor, getPixelWith750(24));// 圆角
		container.setBackgroundDrawable(backgroudDrawable);
		addView(container, layoutParams);

		ImageView topIcon = ApiResponse.createImageView(context,
				"pic_dialog_top");
		RelativeLayout.LayoutParams topIconParam = new RelativeLayout.LayoutParams(
				getPixelWith750(488), getPixelWith750(74));
		topIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Added to this layout after the card, so it draws over the card's top edge.
		addView(topIcon, topIconParam);

		// 标题
		title = ApiResponse.createTextViewFull(context, Strings.DIALOG_TITLE,
				Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(107));
		container.addView(title, titleParams);

		// 关闭按钮
		closeButton = ApiResponse.createImageView(context, "close");
		closeButton.setPadding(getPixelWith750(17), getPixelWith750(17),
				getPixelWith750(17), getPixelWith750(17));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				getPixelWith750(66), getPixelWith750(66));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		container.addView(closeButton, closeParams);
		closeButton.setVisibility(View.GONE);

		// 提示内容
		messageText = ApiResponse.createSimpleTextView(context, "",
				Color.BLACK, getPixelWith750(28));
		// Side padding of 40 keeps the text off the rounded edges; the 50 bottom padding spaces it
		// from the buttons.
		messageText.setPadding(getPixelWith750(40), getPixelWith750(10),
				getPixelWith750(40), getPixelWith750(50));
		messageText.setLineSpacing(getPixelWith750(5), 1);
		RelativeLayout.LayoutParams messageTextLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Placed below the 107-unit title, and the button row is in turn placed below this
		// message.
		messageTextLayoutParams.addRule(RelativeLayout.BELOW, title.getId());
		container.addView(messageText, messageTextLayoutParams);

		// 按钮容器
		LinearLayout buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonContainerParams.addRule(RelativeLayout.BELOW, messageText.getId());
		buttonContainerParams.bottomMargin = getPixelWith750(40);
		buttonContainerParams.leftMargin = getPixelWith750(20);
		buttonContainerParams.rightMargin = getPixelWith750(20);
		container.addView(buttonContainer, buttonContainerParams);

		// 取消按钮
		cancelButton = ApiResponse.createSecondaryButton(context,
				getPixelWith750(12), Strings.CANCEL,
				DensityUtils.dpToPx(26));
		// Zero width with weight 1 on both buttons splits the row evenly; when cancel is GONE the
		// confirm button takes the whole row.
		LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
				0, getPixelWith750(64));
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
	 * 显示确认对话框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 * @param conFirm
	 *            确认按钮文字
	 * @param cancel
	 *            取消按钮文字
	 * @param listener
	 *            监听器
	 */
	public void show(String title, String msg, String conFirm, String cancel,
                     SingleConfirmListener listener) {
		// Texts are updated before the dialog is shown, so a reused dialog never shows the
		// previous call's content.
		this.title.setText(title); // 设置标题
		messageText.setText(msg); // 设置消息

		// 设置按钮
		if (TextUtils.isEmpty(cancel)) { // 取消按钮为空则隐藏
			// Null or empty cancel text means single-button mode: the confirm button gets a taller
			// 80-unit height, wider 60-unit margins and a fully rounded background.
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
		if (TextUtils.isEmpty(conFirm)) {
			conFirm = Strings.CONFIRM;
		}
		confirmButton.setText(conFirm);

		this.listener = listener; // 设置监听器

		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(true);
			// The view is set as content after show(), replacing the AlertDialog's own layout, and
			// is sized 520 units wide with wrapped height.
			dialog.show();
			dialog.setContentView(this, new LinearLayout.LayoutParams(
					getPixelWith750(520), RelativeLayout.LayoutParams.WRAP_CONTENT));
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the focusable dialog window interact with the
			// input method, and ADJUST_PAN pans the window instead of resizing it when a keyboard
			// appears.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// Fullscreen hides the status bar while the dialog is up, and the 0.4 dim darkens what
			// lies behind it.
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.CENTER); // 居中对齐
			dialog.getWindow().setDimAmount(0.4f);
		} else {
			// Later calls only re-show the existing dialog with the texts and listener just set.
			dialog.show();
		}
	}

	/**
	 * Casts the context to Activity, so this view must be built with an Activity context, and
	 * applies a full-screen no-title theme to it.
	 */
	@Override
	protected void onPreInit(Context context) {
		((Activity) context)
				.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button with a listener set triggers onConfirm; cancel and close just
		// fall through to dismissal.
		if (v == confirmButton && listener != null) { // 点击了确认按钮
			listener.onConfirm();
		}
		// Runs for every click, so the dialog must already exist from a show call.
		dialog.dismiss(); // 关闭对话框
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus change, gain or loss, is not forwarded; later focus gains are passed to
		// the host Activity's onWindowFocusChanged, which again requires an Activity context.
		if (!firstFocus && hasFocus) {
			((Activity) getContext()).onWindowFocusChanged(hasFocus);
		}
		firstFocus = false;
		super.onWindowFocusChanged(hasFocus);
	}
}
