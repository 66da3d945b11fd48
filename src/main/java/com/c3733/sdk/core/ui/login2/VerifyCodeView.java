/*
 * Login-flow panel with a title bar, a phone number field and a submit button, hosted by a
 * LoginView. buildLayout creates the views before bindListeners wires clicks to onClick. A submit
 * with a non-empty number calls SdkApiClient.hasMobile, which passes its result to
 * CountryCodeCallback; the back arrow asks the host to handle back. Errors clear the host's views
 * and then show a toast.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public class VerifyCodeView extends BaseLayout {

    LoginView host;

    private ImageView backButton;
    private Button submitButton;
    EditText phoneInput;

    public VerifyCodeView(LoginView host, Context context) {
        super(context);
        this.host = host;
    }

    /**
     * Clears the host's views before showing the message.
     */
    void showError(String msg) {
        host.clearViews();
        SdkUtils.showToast(msg);
    }

    @Override
    protected final void bindListeners() {
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected final void buildLayout(Context context) {
        // White background with corners rounded to dp(24).
        setBackgroundDrawable(DrawableUtil.roundRect(0xFFFFFFFF, dp(24)));
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout header = new RelativeLayout(getContext());
        TextView titleView = ApiResponse.createTextViewFull(context, Strings.titleText, 0xFF000000, Gravity.CENTER, true, dp(32));
        header.addView(titleView, RelativeLayout.LayoutParams.MATCH_PARENT, dp(107));

        backButton = ApiResponse.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
        // Added after the full-width title, so the back arrow sits over its left edge in the same
        // 107dp header.
        header.addView(backButton, dp(77), dp(107));

        header.setGravity(Gravity.CENTER_VERTICAL);
        addView(header);

        LinearLayout formView = new LinearLayout(context);
        formView.setOrientation(LinearLayout.VERTICAL);
        formView.setPadding(dp(44), dp(34), dp(44), 0);
        addView(formView);

        TextView tipView = ApiResponse.createSimpleTextView(context, Strings.subtitleText, 0xFF757575, dp(24));
        tipView.setPadding(0, 0, 0, dp(14));
        tipView.setGravity(Gravity.LEFT);
        formView.addView(tipView);

        phoneInput = ApiResponse.createEditText(context, Strings.phoneHint);
        LinearLayout.LayoutParams phoneLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(78));
        formView.addView(phoneInput, phoneLayout);

        // In debug mode only, stops the keyboard from opening its full-screen extracted editor,
        // for example in landscape.
        if (DebugFlags.enabled) {
            phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        submitButton = ApiResponse.createButton(context, dp(44), Strings.submitText);
        LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(88));
        btnLayout.leftMargin = dp(110);
        btnLayout.rightMargin = dp(110);
        btnLayout.topMargin = dp(161);
        btnLayout.bottomMargin = dp(50);
        formView.addView(submitButton, btnLayout);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            String phone = phoneInput.getText().toString();
            // Only a null or empty number is rejected here; no format check runs before the
            // request.
            if (SdkUtils.isNullOrEmpty(phone)) {
                showError(Strings.emptyPhoneTip);
            } else {
                // The loading dialog is shown before the network request starts.
                LoadingDialog.show(getContext());
                SdkApiClient.hasMobile(phone, new CountryCodeCallback(this));
            }
        } else if (view == backButton) {
            host.handleBack();
        }
    }
}
