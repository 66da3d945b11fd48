/*
 * Lays out a page with a back arrow, a text field beside a send-code button, an InputRow and a
 * submit button, and submits both fields to SdkApiClient.resetPassword with the session token and
 * the constructor's string. The send-code button starts a 60-second run on the CountdownManager
 * singleton and requests an SMS. While the view is attached, it registers its
 * BindCountdownListener so that ticks update the button. SendCodeCallback and BindCallback reach
 * back into the package-private fields to reset the button, clear the inputs or navigate.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.manager.CountdownListener;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.InputRow;

/**
 * Password reset page (SMS code and new password) with an SMS code button whose countdown is
 * driven by the shared CountdownManager.
 */
@SuppressLint("ResourceAsColor")
public final class BindPhoneView extends BaseLayout {

	/**
	 * Page host, used for back navigation and, through clearViews, on every error.
	 */
	LoginView navigator;
	/**
	 * Package-private so the callbacks and CountdownTask can reset the button and clear the
	 * fields.
	 */
	TextView sendCodeButton;
	EditText phoneInput;
	InputRow codeInput;
	
	private ImageView backButton;
	private Button submitButton;
	
	/**
	 * Sent with both the SMS request and the reset request.
	 */
	private String sessionToken;
	/**
	 * Stores the constructor's countryCode argument unchanged; sendSms receives it, and it is the
	 * third resetPassword argument.
	 */
	private String phone;
	/**
	 * Built in a field initializer, so it is ready when onAttachedToWindow registers it.
	 */
	private CountdownListener listener = new BindCountdownListener(this);
	
	public BindPhoneView(LoginView owner, Context context, String sessionToken, String countryCode) {
		super(context);
		this.navigator = owner;
		this.sessionToken = sessionToken;
		this.phone = countryCode;
	}
	
	/**
	 * The navigator's dialog shakes (clearViews) before the toast is shown.
	 */
	void showMessage(String message) {
		navigator.clearViews();
		SdkUtils.showToast(message);
	}

	@Override
	protected void initListeners() {
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	protected void initViews(Context context) {
		setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, dp(24)));
		setOrientation(VERTICAL);
		
		{
			RelativeLayout layout = new RelativeLayout(getContext());

			layout.addView(ApiResponse.createTextViewFull(context, Strings.RESET_PASSWORD_TITLE, Color.BLACK, Gravity.CENTER, true, dp(32)),
					RelativeLayout.LayoutParams.MATCH_PARENT, dp(107));

			backButton = ApiResponse.createImageView(context, "arrow_left_black");
			backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
			layout.addView(backButton, dp(77), dp(107));
			
			layout.setGravity(Gravity.CENTER_VERTICAL);
			addView(layout);
		}
		
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(VERTICAL);
			layout.setPadding(dp(44), dp(34), dp(44), 0);
			
			addView(layout);
			
			{
				LinearLayout panel = new LinearLayout(context);
				panel.setOrientation(HORIZONTAL);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(78));
				params.setMargins(0, 0, 0, dp(0));
				layout.addView(panel, params);

				// A fixed dp(320) field plus a dp(16) gap; the send-code button's MATCH_PARENT
				// width takes the rest of the row.
				phoneInput = ApiResponse.createEditText(context, Strings.CODE_HINT);
				LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(dp(320), dp(78));
				inputParams.setMargins(0, 0, dp(16), 0);
				panel.addView(phoneInput, inputParams);

				if (DebugFlags.enabled) {
					phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				}

				sendCodeButton = new TextView(context);
				sendCodeButton.setText(Strings.SEND_CODE);
				sendCodeButton.setHintTextColor(0xFFB1B1B1);
				// Enabled comes first because a state list takes the first match and the empty set
				// matches everything; the outline drawable below uses the same order.
				ColorStateList colorList = new ColorStateList(new int[][] { { android.R.attr.state_enabled }, { } },
						new int[] { 0xFF0FB089, 0xFFB1B1B1 });
				sendCodeButton.setTextColor(colorList);
				StateListDrawable bgDrawable = new StateListDrawable();
				bgDrawable.addState(new int[] { android.R.attr.state_enabled },
						DrawableUtil.createRoundRect(Color.TRANSPARENT, dp(12), DensityUtils.toPx(1.0f), 0xFF0FB089));
				bgDrawable.addState(new int[] { },
						DrawableUtil.createRoundRect(Color.TRANSPARENT, dp(12), DensityUtils.toPx(1.0f), 0xFFB1B1B1));
				sendCodeButton.setBackgroundDrawable(bgDrawable);
				sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
				sendCodeButton.setGravity(Gravity.CENTER);
				panel.addView(sendCodeButton,
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				codeInput = new InputRow(context);
				codeInput.setLabel(Strings.PASSWORD_HINT);
				inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(78));
				inputParams.setMargins(0, dp(24), dp(0), 0);
				layout.addView(codeInput, inputParams);

				if (DebugFlags.enabled) {
					codeInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				}
			}

			submitButton = ApiResponse.createButton(context, dp(44), Strings.SUBMIT);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(88));
			lp.leftMargin = dp(110);
			lp.rightMargin = dp(110);
			lp.topMargin = dp(110);
			lp.bottomMargin = dp(50);
			layout.addView(submitButton, lp);
		}
	}

	@Override
	protected void afterInit(Context context) {
	}

	@Override
	protected void onAttachedToWindow() {
		// Reattaching while a countdown runs resumes the button updates, since the singleton now
		// reports ticks to this view.
		CountdownManager.getInstance().setListener(listener);
		// reset the send button when no countdown is running
		if (!CountdownManager.getInstance().isRunning() && listener != null)
			listener.onTick(0);
		super.onAttachedToWindow();
	}
	
	@Override
	public void onClick(View v) {
		// Runs for every tap, whichever button it was.
		AppUtil.hideKeyboardFromWindow(getContext(), codeInput.getWindowToken());
		if (v == submitButton) {
			// Neither field may be empty: an empty first field is reported with its hint and an
			// empty second field as PASSWORD_INVALID, and nothing is sent until both pass.
			String newPhone = phoneInput.getText().toString();
			if (SdkUtils.isNullOrEmpty(newPhone)) {
				showMessage(Strings.CODE_HINT);
				return;
			}
			String code = codeInput.getText().toString();
			if (!CommonUtils.isNotEmpty(code)) {
				showMessage(Strings.PASSWORD_INVALID);
				return;
			}
			LoadingDialog.show();
			// BindCallback dismisses LoadingDialog on either outcome.
			SdkApiClient.resetPassword(sessionToken, newPhone, phone, code, new BindCallback(this));
		} else if (v == backButton) {
			navigator.handleBack();
		} else if (v == sendCodeButton) {
			// Taps during a countdown do nothing. The button is disabled and shows 60 seconds
			// before the request goes out, so a quick second tap cannot start another;
			// SendCodeCallback undoes this if sending fails.
			if (!CountdownManager.getInstance().isRunning()) {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN_FORMAT, 60));
				CountdownManager.getInstance().start(60);
				LoadingDialog.show();
				SdkApiClient.sendSms(sessionToken, this.phone, "4", false, new SendCodeCallback(this));
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the listener is dropped; the countdown is not stopped, so a later attach picks it
		// up again.
		CountdownManager.getInstance().setListener(null);
		super.onDetachedFromWindow();
	}
	
}
