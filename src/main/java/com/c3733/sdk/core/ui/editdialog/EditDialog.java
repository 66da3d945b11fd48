/*
 * Shows one panel both for creating a sub-account and for renaming an existing one, and the
 * constructor picks the mode by whether it gets a DrawableUtil target. initViews builds the title
 * bar, the name field and the submit button, and show() hosts the panel in an AlertDialog made on
 * first use. A debounced submit shows LoadingDialog and calls SdkApiClient. SubmitNewCallback or
 * SubmitEditCallback then use the package-private dialog and listener fields to finish.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class EditDialog extends BaseLayout {

	/**
	 * Created by the first show() and reused afterwards; the close button and both callbacks
	 * dismiss it, so show() must come first.
	 */
	Dialog dialog;
	/**
	 * May be null; the callbacks check it before calling onComplete after a successful request.
	 */
	EditListener listener;
	
	private EditText inputView;
	private Button submitButton;
	private ImageView closeButton;
	private TextView titleView;
	
	/**
	 * Null in create mode; otherwise its name prefills the field and its id goes into the rename
	 * request.
	 */
	private DrawableUtil target;
	private long lastClickTime;
	
	/**
	 * The views are used right after super(context), and only initViews assigns them, so they must
	 * exist by then. In create mode, idx 2 prefills the prefix followed by 3.
	 */
	public EditDialog(Context context, DrawableUtil resource, int idx, EditListener listener) {
		super(context);
		this.target = resource;
		this.listener = listener;

		// no target means a new account is being created
		if (target == null) {
			titleView.setText(Strings.CREATE_ACCOUNT_TITLE);
			submitButton.setText(Strings.CREATE_ACCOUNT_CONFIRM);
			inputView.setText(Strings.DEFAULT_ACCOUNT_NAME_PREFIX + (idx + 1));
		} else {
			titleView.setText(Strings.RENAME_ACCOUNT_TITLE);
			submitButton.setText(Strings.RENAME_ACCOUNT_CONFIRM);
			inputView.setText(target.name);
		}
	}
	
	/**
	 * Shared by local validation and by the failure paths of both callbacks.
	 */
	void showMessage(String message) {
		SdkUtils.shakeView(this);
		SdkUtils.showToast(message);
	}
	
	@Override
	protected void initListeners() {
		submitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void initViews(Context context) {
		setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, dp(24)));
		setOrientation(LinearLayout.VERTICAL);
		
		{
			RelativeLayout panel = new RelativeLayout(getContext());

			// Starts with the rename texts; the constructor overwrites the title and button text
			// once the mode is known.
			titleView = ApiResponse.createTextViewFull(context, Strings.RENAME_ACCOUNT_TITLE, Color.BLACK, Gravity.CENTER, true, dp(32));
			panel.addView(titleView, RelativeLayout.LayoutParams.MATCH_PARENT, dp(107));

			closeButton = ApiResponse.createImageView(context, "arrow_left_black");
			closeButton.setPadding(dp(28), dp(34), dp(28), dp(34));
			panel.addView(closeButton, dp(77), dp(107));
			
			panel.setGravity(Gravity.CENTER_VERTICAL);
			addView(panel);
		}
		
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(VERTICAL);
			layout.setPadding(dp(44), dp(34), dp(44), 0);
			
			addView(layout);
			
			{
				TextView textView = ApiResponse.createSimpleTextView(context, Strings.ACCOUNT_NAME_LABEL, 0xFF757575, dp(26));
				textView.setPadding(0, 0, 0, dp(24));
				textView.setGravity(Gravity.LEFT);
				layout.addView(textView);
			}
			
			{
				inputView = ApiResponse.createEditText(context, Strings.ACCOUNT_NAME_HINT);
				inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(78));
				layout.addView(inputView, params);

				// When DebugFlags.enabled is set, the IME stays out of full-screen extract mode.
				if (DebugFlags.enabled) {
					inputView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				}
			}

			submitButton = ApiResponse.createButton(context, dp(44), Strings.RENAME_ACCOUNT_CONFIRM);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(88));
			params.topMargin = dp(161);
			params.bottomMargin = dp(50);
			params.leftMargin = params.rightMargin = dp(110);
			layout.addView(submitButton, params);
		}
	}

	public final void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(true);
			// Showing the dialog before setContentView lets this panel replace the default
			// content; clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard reach the field.
			dialog.show();
			dialog.setContentView(this, new LinearLayout.LayoutParams(dp(622), LinearLayout.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setDimAmount(0.4f);
		} else {
			dialog.show();
		}
	}

	@Override
	protected void afterInit(Context context) {
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// ignore taps within 500 ms of the previous one
			long now = SystemClock.elapsedRealtime();
			// Rejected taps keep the old lastClickTime, so the window counts from the last
			// accepted tap: after a tap accepted at 10000 ms, a tap at 10300 is dropped and one at
			// 10600 passes.
			if (now - lastClickTime < 500)
				return;
			lastClickTime = now;
			
			String reName = inputView.getText().toString();
			if (target == null) {
				LoadingDialog.show(getContext());
				SdkApiClient.createXiaohao(reName, new SubmitNewCallback(this));
			} else {
				// Rename mode rejects an empty name with the hint text before any request is made.
				if (SdkUtils.isNullOrEmpty(reName)) {
					showMessage(Strings.ACCOUNT_NAME_HINT);
					return;
				}
				LoadingDialog.show(getContext());
				SdkApiClient.changeXiaohaoNickname(String.valueOf(target.id), reName, new SubmitEditCallback(this));
			}
		} else if (v == closeButton) {
			dialog.dismiss();
		}
	}
}
