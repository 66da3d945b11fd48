/*
 * Builds the screen for setting a new password with an SMS code: a phone field with a country-code
 * picker, a code field with a send button, two password fields and a submit button. initViews
 * creates every view, fillData pre-fills the region and the current user's name and mobile, and
 * setListeners sends all clicks to onClick. The send button's state is driven by the shared
 * CountdownManager, whose listener this view registers only while attached. ResetSendCodeCallback
 * re-enables the button and stops the countdown when sending fails. Submit checks the fields in a
 * fixed order, stops at the first problem with a toast, and otherwise calls resetPassword.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.manager.CountdownListener;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.editdialog.CountryCodePopup;
import com.c3733.sdk.core.ui.floatview.view.FloatMenuView;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.InputRow;

/**
 *  通过手机验证码设置新密码的界面
 **/
public final class LoginView extends BaseLayout {

    private ImageView backButton;

    private TextView tipText;

    private RelativeLayout phoneContainer;
    /**
     * Package-private, like the fields below, so the helper classes in this package can read and
     * change these views directly.
     */
    EditText phoneInput;
    /**
     * CountryCodeListener writes the chosen region here; every path in this package sets its text
     * to "+" plus a code, which the send and submit paths depend on.
     */
    TextView countryCodeView;

    EditText codeInput;
    /**
     * Switched between the enabled "get code" state and the disabled countdown state by
     * ResetCountdownTask and ResetSendCodeCallback.
     */
    TextView sendCodeButton;
    InputRow passwordInput;
    InputRow confirmInput;

    /**
     * Created on the first tap of the country-code label, anchored to phoneContainer, and reused
     * for later taps.
     */
    private CountryCodePopup countryPicker;
    private TextView submitButton;

    /**
     * Registered with the shared CountdownManager only between onAttachedToWindow and
     * onDetachedFromWindow.
     */
    private CountdownListener statusListener = new LoginStatusListener(this);

    /**
     * Screen that hosts this view; the back button returns to it through restoreView.
     */
    FloatMenuView host;

    public LoginView(Context context, FloatMenuView host) {
        super(context);
        this.host = host;
    }

    /**
     * Needs initViews to have run first, because it dereferences views created there; onClick
     * tells the buttons apart by identity.
     */
    @Override
    protected final void setListeners() {
        this.backButton.setOnClickListener(this);
        this.countryCodeView.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        // 显示标题和返回按钮
        RelativeLayout header = new RelativeLayout(context);
        header.setId(header.hashCode());
        this.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, px(92)));
        TextView title = ApiResponse.createTextViewFull(context, Strings.RESET_PASSWORD_TITLE,
                Color.BLACK, Gravity.CENTER, true, px(32));
        header.addView(title, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        backButton = ApiResponse.createImageView(context, "arrow_left_black");
        int backButtonPadding = px(28);
        backButton.setPadding(backButtonPadding, px(27), backButtonPadding, px(27));
        // With no alignment rules the back arrow sits at the header's top-left, on top of the
        // full-width centred title.
        header.addView(backButton, new RelativeLayout.LayoutParams(px(77), px(92)));

        View splitLine = new View(context);
        splitLine.setBackgroundColor(0xFFEBEBEB);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, px(1));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        header.addView(splitLine, params);

        // 滚动层
        ScrollView scrollView = new ScrollView(context);
        this.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 滚动层里面的内容
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);

        content.setPadding(px(36), px(36), px(36), px(36));

        // Starts empty; fillData fills it only when the current user has a username.
        tipText = ApiResponse.createSimpleTextView(context, "", Color.BLACK, px(26));
        tipText.setPadding(0, 0, 0, px(36));
        tipText.setGravity(Gravity.LEFT);
        content.addView(tipText);

        // 获取手机号码的输入框
        phoneContainer = new RelativeLayout(context);

        phoneContainer.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(0xFFF4F4F4, (float) px(12)));

        content.addView(phoneContainer, LayoutParams.MATCH_PARENT, px(78));

        phoneInput = new EditText(context);
        // The large right padding keeps typed digits from running under the country-code label,
        // which overlaps the right end of this field.
        phoneInput.setPadding(px(32), px(0), px(120), px(0));
        // Typing is capped at 11 characters whichever country code is selected.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(0xFFB1B1B1);
        phoneInput.setHint(Strings.PHONE_HINT);
        phoneInput.setTextColor(Color.BLACK);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(26));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        phoneContainer.addView(phoneInput,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 获取地区号的控件
        this.countryCodeView = ApiResponse.createSimpleTextView(context, "+86",
                0xFF909090, px(28));
        this.countryCodeView.setPadding(px(20), 0, px(20), 0);
        this.countryCodeView.setCompoundDrawablePadding(px(10));
        Drawable drawable = BitmapLoader.loadDrawable("arrow_down");
        drawable.setBounds(0, 0, px(17), px(17));
        this.countryCodeView.setCompoundDrawables(null, null, drawable, null);

        RelativeLayout.LayoutParams countryCodeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge of the phone field and drawn over the EditText added before it.
        countryCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countryCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.phoneContainer.addView(this.countryCodeView, countryCodeParams);
        View countryCodeLine = new View(context);
        countryCodeLine.setBackgroundColor(0xFFDADADA);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                px(2), px(22));
        lineParams.addRule(RelativeLayout.LEFT_OF, this.countryCodeView.getId());
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.phoneContainer.addView(countryCodeLine, lineParams);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, px(78));
        rowParams.setMargins(0, px(32), 0, 0);
        content.addView(inputRow, rowParams);
        codeInput = ApiResponse.createEditText(context, Strings.CODE_HINT);

        // The code field has a fixed width; the send button, added with MATCH_PARENT in this
        // horizontal row, takes the width that is left after the field and its 16 margin.
        LayoutParams codeParams = new LayoutParams(px(320),
                px(78));
        codeParams.setMargins(0, 0, px(16), 0);
        inputRow.addView(codeInput, codeParams);

        sendCodeButton = new TextView(context);
        sendCodeButton.setText(Strings.GET_CODE);
        sendCodeButton.setHintTextColor(0xFFB1B1B1);
        // The enabled state must come first: Android uses the first matching state set, and the
        // empty set matches every state. So the text is green when enabled and grey when disabled.
        ColorStateList sl = new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}}, new int[]{0xFF0FB089, 0xFFB1B1B1});
        sendCodeButton.setTextColor(sl);
        // The border follows the same rule and order as the text colours: green when enabled, grey
        // otherwise.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_enabled}, DrawableUtil.createStrokeDrawable(Color.TRANSPARENT,
                (float) px(12), DensityUtils.dpToPx(1.0F), 0xFF0FB089));
        bg.addState(new int[]{}, DrawableUtil.createStrokeDrawable(Color.TRANSPARENT, (float) px(12), DensityUtils.dpToPx(1.0F), 0xFFB1B1B1));
        sendCodeButton.setBackgroundDrawable(bg);

        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(26));
        sendCodeButton.setGravity(Gravity.CENTER);
        inputRow.addView(sendCodeButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // 用户输入密码所在的输入框
        passwordInput = new InputRow(context);
        passwordInput.setHint(Strings.PASSWORD_HINT);
        LayoutParams passwordParams = new LayoutParams(LayoutParams.MATCH_PARENT, px(78));
        passwordParams.setMargins(0, px(32), 0, 0);
        content.addView(passwordInput, passwordParams);

        // 再次输入密码所在的输入框
        confirmInput = new InputRow(context);
        confirmInput.setHint(Strings.CONFIRM_PASSWORD_HINT);
        LayoutParams confirmParams = new LayoutParams(LayoutParams.MATCH_PARENT, px(78));
        confirmParams.setMargins(0, px(32), 0, 0);
        content.addView(confirmInput, confirmParams);

        submitButton = ApiResponse.createButton(context, DensityUtils.dpToPxInt(45), Strings.SUBMIT);

        LayoutParams submitParams = new LayoutParams(LayoutParams.MATCH_PARENT, px(90));
        submitParams.setMargins(px(110), px(110), px(110), 0);
        content.addView(submitButton, submitParams);
    }

    @Override
    protected final void fillData(Context context) {
        // 显示区号
        countryCodeView.setText("+" + SdkConfig.getCountryCode());
        // Without a current user, the tip stays empty and the phone field keeps its hint.
        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.username)) {
                // htmlEncode makes characters in the username display literally instead of being
                // parsed by Html.fromHtml; for example, "a<b" becomes "a&lt;b".
                tipText.setText(Html.fromHtml(String.format(Strings.ACCOUNT_TIP_FORMAT,
                        TextUtils.htmlEncode(userInfo.username))));
            }
            if (!TextUtils.isEmpty(userInfo.mobile)) {
                phoneInput.setText(userInfo.mobile);
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // 注册倒计时监听；未在计时时立即把按钮恢复为初始状态
        CountdownManager.getInstance().setListener(statusListener);
        // While detached, no listener got the ticks, so the button could still show an old
        // countdown. Calling onTick(0) brings it back to its enabled state.
        if (!CountdownManager.getInstance().isRunning() && statusListener != null) {
            statusListener.onTick(0);
        }
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden on every click; the password row's window token works because all
        // these views share one window.
        AppUtil.hideKeyboardFromWindow(getContext(), passwordInput.getWindowToken());
        if (v == backButton) {
            host.restoreView();
        } else if (v == countryCodeView) {
            // 显示地区选择列表
            if (countryPicker == null) {
                countryPicker = new CountryCodePopup(phoneContainer);
                countryPicker.setListener(new CountryCodeListener(this));
            }
            countryPicker.show();
        } else if (v == sendCodeButton) {
            // 判断是否正在计时
            if (!CountdownManager.getInstance().isRunning()) {
                // 获取验证码
                final String phone = phoneInput.getText().toString();
                // An empty phone number only shows the hint as a toast; no countdown starts and no
                // request is sent.
                if (SdkUtils.isNullOrEmpty(phone)) {
                    SdkUtils.showToast(Strings.PHONE_HINT);
                } else {
                    // The button is disabled and the countdown started before the request goes
                    // out. ResetSendCodeCallback undoes both if sending fails.
                    sendCodeButton.setEnabled(false);

                    // Shows 60 right away instead of waiting for the first tick; this number and
                    // the one passed to start must stay equal.
                    sendCodeButton.setText(String.format(Strings.CODE_COUNTDOWN_FORMAT, 60));

                    // 启动计时
                    CountdownManager.getInstance().start(60);
                    LoadingDialog.show();
                    String countryCode = this.countryCodeView.getText().toString();
                    // substring(1) drops the leading "+", so "+86" is sent as "86".
                    SdkApiClient.sendSms(phone, countryCode.substring(1), "4", false, new ResetSendCodeCallback(this));
                }
            }
        } else if (v == submitButton) {
            // 提交按钮
            final String phone = phoneInput.getText().toString();
            // Checks run in order (phone, code, password, confirmation, match), and each failure
            // shows one toast and sends nothing.
            if (SdkUtils.isNullOrEmpty(phone)) {
                SdkUtils.showToast(Strings.PHONE_HINT);
            } else {
                final String code = codeInput.getText().toString();
                if (SdkUtils.isNullOrEmpty(code)) {
                    SdkUtils.showToast(Strings.CODE_HINT);
                } else {
                    final String password = passwordInput.getText().toString();
                    if (!CommonUtils.isNotEmpty(password)) {
                        SdkUtils.showToast(Strings.PASSWORD_INVALID);
                    } else {

                        final String confirm = confirmInput.getText().toString();
                        if (!CommonUtils.isNotEmpty(confirm)) {
                            SdkUtils.showToast(Strings.CONFIRM_PASSWORD_INVALID);
                        } else if (!password.equals(confirm)) {
                            SdkUtils.showToast(Strings.PASSWORD_MISMATCH);
                        } else {
                            LoadingDialog.show();
                            String countryCode = this.countryCodeView.getText().toString();
                            // Here the country code is the third argument, unlike sendSms, where
                            // it is the second.
                            SdkApiClient.resetPassword(phone, code, countryCode.substring(1), password, new ResetPasswordCallback(this));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Clears the shared manager's reference to this view's listener, so ticks stop reaching a
        // detached screen while the countdown keeps running.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }
}
