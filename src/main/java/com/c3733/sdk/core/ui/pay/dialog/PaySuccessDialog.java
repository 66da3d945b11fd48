/*
 * Builds a white, rounded confirmation panel with a title, a divider and a confirm button, and
 * shows it in an AlertDialog that cannot be cancelled. Pressing confirm reports success through
 * CoreApi with the stored message, dismisses the dialog and finishes the payment activity without
 * a further order query.
 */
package com.c3733.sdk.core.ui.pay.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.ui.pay.PaymentActivity;

@SuppressLint("ResourceAsColor")
public final class PaySuccessDialog extends BaseScreenLayout {

	private TextView titleView;
	private TextView confirmButton;

	/**
	 * Defaults to the shared success text; setSuccessMessage replaces what onClick reports.
	 */
	private String successMessage = Strings.SUCCESS_TEXT;

	private Dialog dialog;
	private PaymentActivity activity;

	public PaySuccessDialog(PaymentActivity activity) {
		super(activity.getActivity());
		this.activity = activity;
	}

	@Override
	protected final void bindEvents() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initViews(Context context) {
		// The top padding of 86 places the title below the top edge, while the divider and button
		// are anchored to the bottom.
		setPadding(0, getPixelWith750(86), 0, 0);
		setBackgroundDrawable(DrawableUtil.createRoundedDrawable(0xffffffff, getPixelWith750(5)));

		titleView = ApiResponse.createSimpleTextView(context, Strings.TITLE_TEXT, 0xff000000, getPixelWith750(36));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		addView(titleView, params);

		View divider = new View(context);
		divider.setBackgroundColor(0xffe5e5e5);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bottom margin of 90 puts the 1-unit divider just above the 89-unit button, which is
		// aligned to the same bottom edge.
		params.bottomMargin = getPixelWith750(90);
		addView(divider, params);

		confirmButton = ApiResponse.createSimpleTextView(context, Strings.CONFIRM_TEXT, 0xff0fb089, getPixelWith750(30));
		confirmButton.setPadding(0, 0, 0, 0);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(89));
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(confirmButton, params);
	}

	@Override
	protected final void onPreInit(Context context) {
		((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public final void onClick(View v) {
		// Success has to be reported here, before close(false), because close(false) only finishes
		// the activity and reports nothing.
		CoreApi.paySuccess(successMessage);
		dialog.dismiss();
		activity.close(false);
	}

	public final void setSuccessMessage(String message) {
		this.successMessage = message;
	}

	public final void show() {
		// The dialog is created on the first call only, with this view as its 550 by 300 content;
		// later calls show the same dialog again.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			// Since the dialog cannot be cancelled, back cannot dismiss it, and confirm is the
			// only way out, which guarantees onClick reports the result.
			dialog.setCancelable(false);
			dialog.show();
			dialog.setContentView(this, new LayoutParams(getPixelWith750(550), getPixelWith750(300)));

			// 隐藏状态栏
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
	}

}
