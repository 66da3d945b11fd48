/*
 * Phone-number and SMS-code login page: initViews builds the form, onCreateContent fills in the
 * saved phone, the country code and the agreement links, and onClick validates input before
 * calling SdkApiClient. The send-code button is driven by the shared CountdownManager singleton.
 * requestSmsCode starts the countdown with 60. The SmsCountdownListener made in the constructor is
 * attached while this view is in a window and detached when it leaves. SmsCodeCallback resets the
 * button and stops the countdown when sending fails. Messages go through showMessage, so the host
 * LoginView's clearViews runs before each toast.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.manager.CountdownListener;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.ui.editdialog.CountryCodePopup;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LinkUtils;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.AgreementCheckBox;

/**
 * 手机号验证码登录页面
 */
@SuppressLint("ResourceAsColor")
public final class PhoneLoginView extends BaseLayout {

    /**
     * Host page, package-visible so SmsCodeCallback can call its clearViews.
     */
    LoginView listener;

    private AgreementCheckBox agreementCheckBox;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView loginButton;
    /**
     * Package-visible because SmsCodeCallback changes its enabled state and label directly.
     */
    TextView sendCodeButton;

    private TextView agreementText;
    private TextView helpView;

    private RelativeLayout inputContainer;
    /**
     * Each place that sets this text puts a "+" before the code, and the requests read it with
     * substring(1), so "+86" is sent as "86".
     */
    TextView countryCodeView;
    private CountryCodePopup countryCodePopup;

    /**
     * Created once per view in the constructor and handed to CountdownManager on each attach.
     */
    private CountdownListener smsListener;

    public PhoneLoginView(LoginView listener, Context context) {
        super(context);

        this.smsListener = new SmsCountdownListener(this);
        this.listener = listener;
    }

    void showMessage(String msg) {
        // The host's dialog shakes (clearViews) before every toast shown from this page.
        listener.clearViews();

        SdkUtils.showToast(msg);
    }

    /**
     * Does nothing while a countdown is running, which blocks repeat sends until the countdown
     * ends or SmsCodeCallback stops it.
     */
    private void requestSmsCode(boolean isVoice) {
        if (CountdownManager.getInstance().isRunning()) {
            return;
        }

        String phone = phoneInput.getText().toString();
        // An empty or non-digit number only shows the phone hint; nothing is sent and no countdown
        // starts.
        if (SdkUtils.isNullOrEmpty(phone) || !TextUtils.isDigitsOnly(phone)) {
            showMessage(Strings.phoneHint);
        } else {
            // The button is disabled and the countdown started before the request goes out, so a
            // second tap during the network call is refused by the isRunning check above.
            sendCodeButton.setEnabled(false);
            CountdownManager.getInstance().start(60);
            LoadingDialog.show();
            // substring(1) drops the "+" of the country code; on failure the callback re-enables
            // the button and stops the countdown.
            SdkApiClient.sendSms(phone, countryCodeView.getText().toString().substring(1), "3",
                    isVoice, new SmsCodeCallback(this));
        }
    }

    @Override
    protected final void bindListeners() {
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        helpView.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        // 垂直布局
        setOrientation(VERTICAL);
        // 内边距
        setPadding(px(44), px(34), px(44), px(0));

        TextView hint = ApiResponse.createTextView(context, Strings.phoneLoginTip,
                0xFFB1B1B1, px(24));
        hint.setPadding(0, 0, 0, px(14));
        hint.setGravity(Gravity.LEFT);
        addView(hint);

        inputContainer = new RelativeLayout(context);
        inputContainer.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(0xFFF4F4F4, px(12)));
        addView(inputContainer, LayoutParams.MATCH_PARENT, px(78));

        // 手机号码输入框
        phoneInput = new EditText(context);
        // The 120 right padding keeps typed digits clear of the country-code label placed at the
        // right edge of the same container.
        phoneInput.setPadding(px(32), px(0), px(120), px(0));
        // The filter also applies to text set from code, so a saved phone restored in
        // onCreateContent is cut to 11 characters as well.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(0xFFB1B1B1);
        phoneInput.setHint(Strings.phoneHint);
        phoneInput.setTextColor(Color.BLACK);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(26));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        if (DebugFlags.noExtractUi) {
            // This stops the full-screen extract editor from appearing in landscape.
            phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        inputContainer.addView(phoneInput,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // 手机区号
        countryCodeView = ApiResponse.createTextView(context, "+86",
                0xFF909090, px(28));
        countryCodeView.setPadding(px(20), 0, px(20), 0);
        countryCodeView.setCompoundDrawablePadding(px(10));
        Drawable drawable = BitmapLoader.loadDrawable("arrow_down");
        drawable.setBounds(0, 0, px(17), px(17));
        countryCodeView.setCompoundDrawables(null, null, drawable, null);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The country code sits at the right end, over the phone field that fills the container
        // behind it.
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputContainer.addView(countryCodeView, relParams);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFDADADA);
        relParams = new RelativeLayout.LayoutParams(px(2), px(22));
        relParams.addRule(RelativeLayout.LEFT_OF, countryCodeView.getId());
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputContainer.addView(divider, relParams);

        LinearLayout codeLayout = new LinearLayout(context);
        codeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, px(78));
        p.setMargins(0, px(24), 0, 0);
        addView(codeLayout, p);

        // 短信输入框
        codeInput = ApiResponse.createEditText(context, Strings.codeHint);
        p = new LayoutParams(px(320), px(78));
        p.setMargins(0, 0, px(20), 0);
        codeLayout.addView(codeInput, p);
        if (DebugFlags.noExtractUi) {
            codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        // 获取短信按钮
        sendCodeButton = new TextView(context);
        sendCodeButton.setText(Strings.getCodeText);
        sendCodeButton.setHintTextColor(0xFFB1B1B1);
        // Text colour follows the enabled state, green when enabled and grey otherwise, and the
        // border below switches the same way, so setEnabled alone restyles the button during a
        // countdown.
        sendCodeButton.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_enabled}, {}},
                new int[]{0xFF0FB089, 0xFFB1B1B1}
        ));

        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_enabled},
                DrawableUtil.createRoundedDrawable(Color.TRANSPARENT, px(12),
                        DensityUtils.dp2px(1), 0xFF0FB089));
        stateDrawable.addState(new int[]{},
                DrawableUtil.createRoundedDrawable(Color.TRANSPARENT, px(12),
                        DensityUtils.dp2px(1), 0xFFB1B1B1));
        sendCodeButton.setBackgroundDrawable(stateDrawable);

        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(26));
        sendCodeButton.setGravity(Gravity.CENTER);
        codeLayout.addView(sendCodeButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        agreementText = ApiResponse.createTextView(context, "", 0xFF909090,
                Gravity.LEFT, false, px(24));
        agreementText.setPadding(0, px(20), 0, 0);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(agreementText, p);

        loginButton = ApiResponse.createSmallButton(context, Strings.phoneLoginButton);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, px(88));
        p.topMargin = px(30);
        addView(loginButton, p);

        agreementCheckBox = new AgreementCheckBox(context);
        agreementCheckBox.setId(agreementCheckBox.hashCode());
        // Starts unchecked only when UserInfo asks for it; otherwise the checkbox keeps the
        // selected state it starts with.
        if (UserInfo.shouldUncheckAgreement()) {
            agreementCheckBox.setSelected(false);
        }

        p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.topMargin = px(20);
        p.gravity = Gravity.CENTER_HORIZONTAL;
        addView(agreementCheckBox, p);

        helpView = ApiResponse.createTextView(context, Strings.thirdPartyLoginText + ">",
                0xFF757575, px(24));
        helpView.setPadding(px(34), px(20), px(34), px(20));
        p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER_HORIZONTAL;
        p.topMargin = px(14);
        p.bottomMargin = px(14);

        addView(helpView, p);
        // Hidden by default, and shown only when the box app is not blocked in config and is
        // installed.
        helpView.setVisibility(GONE);

        if (!SdkConfig.isBoxBlocked() && AppChecker.isBoxInstalled(context)) {
            helpView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected final void onCreateContent(Context context) {
        // 创建协议链接
        String agreeAgreement = "<a href=" + MessageUnreadCount.getAgreementUrl() + ">" + Strings.agreementName + "</a>";
        // The agreement name is wrapped in an anchor pointing at the URL from MessageUnreadCount
        // and joined after the prefix text.
        agreementCheckBox.setAgreementText(Strings.agreementPrefix + agreeAgreement);

        // Restores the last saved phone and country code, replacing the "+86" default set in
        // initViews.
        phoneInput.setText(SdkConfig.getLoginPhone());
        countryCodeView.setText("+" + SdkConfig.getCountryCode());

        CharSequence protocolText = Html.fromHtml(Strings.agreementHtml);
        agreementText.setText(protocolText);
        // Links in the agreement HTML are coloured and routed to AgreementLinkCallback, with this
        // view as owner.
        LinkUtils.applyLinks(agreementText, 0xFF0078D7,
                true, new AgreementLinkCallback(this));
    }

    @Override
    protected final void onAttachedToWindow() {
        // Attaching takes over the singleton's listener; if no countdown is running, the listener
        // gets a tick of 0 at once instead of waiting for ticks that will not come.
        CountdownManager.getInstance().setListener(smsListener);
        if (!CountdownManager.getInstance().isRunning() && smsListener != null) {
            smsListener.onTick(0);
        }

        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        if (v == loginButton) {
            // Checks run in the order agreement, phone, code, and the first failure shows its
            // message and stops; here the phone is only checked for emptiness, unlike the digit
            // check before sending a code.
            if (!agreementCheckBox.isSelected()) {
                showMessage(Strings.agreementRequired);
                return;
            }

            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showMessage(Strings.phoneHint);
                return;
            }

            String codeString = codeInput.getText().toString();
            if (TextUtils.isEmpty(codeString)) {
                showMessage(Strings.codeHint);
            } else {
                LoadingDialog.show(getContext(), Strings.loggingInText);
                // The country code again loses its "+" through substring(1), the two null
                // arguments are passed as given, and PhoneLoginCallback receives the phone and
                // code that were typed.
                SdkApiClient.registerByPhone(phone, codeString,
                        countryCodeView.getText().toString().substring(1),
                        null, null, new PhoneLoginCallback(this, phone, codeString));
            }
        } else if (v == sendCodeButton) {
            requestSmsCode(false);
        } else if (v == countryCodeView) {
            // The popup is anchored to the input container and built on the first tap only; later
            // taps reuse it.
            if (countryCodePopup == null) {
                countryCodePopup = new CountryCodePopup(inputContainer);
                countryCodePopup.setListener(new CountryCodeSelectListener(this));
            }

            countryCodePopup.show();
        } else if (v == helpView) {
            listener.showThirdPartyPage();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Clearing the listener keeps countdown ticks from reaching this view while it is off
        // screen; the countdown itself is not stopped, and the next attach checks it again.
        CountdownManager.getInstance().setListener(null);

        super.onDetachedFromWindow();
    }
}
