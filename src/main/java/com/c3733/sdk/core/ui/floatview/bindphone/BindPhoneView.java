/*
 * Shows a titled dialog for binding a phone number, or for changing it when a mobile is already on
 * record. The user picks an area code, enters a phone, asks for a code and submits. sendCode
 * disables the send button, starts the shared countdown at 60 and requests a code. canConfirm
 * validates both fields and either sends bindPhone directly or, for a bound account, sends an
 * unbind request after a confirm dialog. The callback classes in this package read and update this
 * view's package-private fields and end in showToast or close().
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.manager.CountdownListener;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.editdialog.CountryCodePopup;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.widget.dialog.TitledDialog;

@SuppressLint("ResourceAsColor")
public final class BindPhoneView extends TitledDialog {
    /** 区域编码区 */
    TextView areaCodeView;
    /** 手机号输入 */
    EditText phoneInput;
    /** 手机号容器 */
    RelativeLayout phoneContainer;
    /** 验证码输入 */
    private EditText codeInput;
    /** 发送按钮 */
    TextView sendCodeButton;
    /** 回调监听 */
    BindPhoneListener listener;
    /** 国家代码弹出 */
    CountryCodePopup countryPicker;
    /** 是否绑定过手机号 */
    boolean isBound = false;

    /**
     * Set as the CountdownManager listener in the constructor and cleared in close(), so the
     * manager stops calling back once this view is closed.
     */
    private CountdownListener bindListener = new AccountStateListener(this);

    /**
     * phoneInput is assigned only in createContent, so that must already have run inside
     * super(context) before the prefill below.
     */
    public BindPhoneView(Context context) {
        super(context);
        String savedPhone = UserInfo.getInstance().mobile;
        // A non-empty saved mobile prefills the input and sets isBound. isBound switches the
        // send-code request type and routes submit through the change-confirmation dialog.
        if (!SdkUtils.isNullOrEmpty(savedPhone)) {
            phoneInput.setText(savedPhone);
            isBound = true;
        }
        CountdownManager.getInstance().setListener(bindListener);
    }

    /**
     * The button is disabled before the request goes out. SendCodeCallback re-enables it and stops
     * the countdown if the request fails or is rejected. Otherwise CountdownTask re-enables it
     * when the count reaches 0.
     */
    void sendCode() {
        String phone = textOf(phoneInput);
        // An empty phone only toasts the hint: the countdown is not started and no request is
        // sent.
        if (SdkUtils.isNullOrEmpty(phone)) {
            showToast(Strings.PHONE_HINT);
        } else {
            sendCodeButton.setEnabled(false);
            CountdownManager.getInstance().start(60);
            // The request below drops the first character of the area code text, which is the
            // leading '+', so "+86" is sent as "86".
            LoadingDialog.show();
            // request type depends on whether a phone is already bound
            SdkApiClient.sendVerifyCode(phone, areaCodeView.getText().toString().substring(1), isBound ? "6" : "5",
                    false, new SendCodeCallback(this));
        }
    }

    /**
     * The popup is built once with phoneContainer and height scale(230), then reused. A pick goes
     * to CountryCodeListener, which rewrites areaCodeView.
     */
    void showCountryPicker() {
        if (countryPicker == null) {
            countryPicker = new CountryCodePopup(phoneContainer);
            countryPicker.setHeight(DensityUtils.scale(230));
            countryPicker.setListener(new CountryCodeListener(this));
        }
        countryPicker.show();
    }

    @Override
    public View createContent(Context context) {
        setMessage(Strings.BIND_PHONE_TIP);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(DensityUtils.scale(0), DensityUtils.scale(0), DensityUtils.scale(0),
                DensityUtils.scale(0));

        phoneContainer = new RelativeLayout(context);
        phoneContainer.setBackgroundDrawable(DrawableUtil.createRoundRect(0xFFF4F4F4, (float) DensityUtils.scale(12)));
        rootLayout.addView(phoneContainer, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.scale(78));

        phoneInput = new EditText(context);
        // The right padding of scale(120) keeps typed digits from running under the area code
        // label, which sits over the input's right end.
        phoneInput.setPadding(DensityUtils.scale(32), DensityUtils.scale(0),
                DensityUtils.scale(120), DensityUtils.scale(0));
        // Limits input to 11 characters whatever country code is selected.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(0xFFB1B1B1);
        phoneInput.setHint(Strings.PHONE_HINT);
        phoneInput.setTextColor(Color.BLACK);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(26));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneContainer.addView(phoneInput, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This keeps the keyboard out of full-screen extract mode in landscape.
        if (DebugFlags.noFullscreenIme)
            phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Default area code. Every text set on this label starts with '+', which the requests
        // strip with substring(1).
        areaCodeView = ApiResponse.createSimpleTextView(context, "+86", 0xFF909090, DensityUtils.scale(28));
        areaCodeView.setPadding(DensityUtils.scale(20), 0, DensityUtils.scale(20), 0);
        areaCodeView.setCompoundDrawablePadding(DensityUtils.scale(10));
        Drawable areaCodeIcon = BitmapLoader.getDrawable("arrow_down");
        areaCodeIcon.setBounds(0, 0, DensityUtils.scale(17), DensityUtils.scale(17));
        areaCodeView.setCompoundDrawables(null, null, areaCodeIcon, null);
        RelativeLayout.LayoutParams areaLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        areaLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        areaLp.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneContainer.addView(areaCodeView, areaLp);

        View verticalLine = new View(context);
        verticalLine.setBackgroundColor(0xFFDADADA);
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(
                DensityUtils.scale(2), DensityUtils.scale(22));
        lineLp.addRule(RelativeLayout.LEFT_OF, areaCodeView.getId());
        lineLp.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneContainer.addView(verticalLine, lineLp);

        LinearLayout codeContainer = new LinearLayout(context);
        codeContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.scale(78)
        );
        containerLp.setMargins(0, DensityUtils.scale(32), 0, 0);
        rootLayout.addView(codeContainer, containerLp);

        codeInput = ApiResponse.createEditText(context, Strings.CODE_HINT);
        LinearLayout.LayoutParams codeLp = new LinearLayout.LayoutParams(
                DensityUtils.scale(320), DensityUtils.scale(78));
        codeLp.setMargins(0, 0, DensityUtils.scale(16), 0);
        codeContainer.addView(codeInput, codeLp);
        if (DebugFlags.noFullscreenIme)
            codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        sendCodeButton = new TextView(context);
        sendCodeButton.setText(Strings.SEND_CODE);
        sendCodeButton.setHintTextColor(0xFFB1B1B1);

        // Text color follows the enabled state, so the button changes color while sendCode or a
        // countdown tick keeps it disabled. The empty state set matches any state, so it must come
        // after the enabled entry.
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        {android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        0xFF0FB089,
                        0xFFB1B1B1
                }
        );
        sendCodeButton.setTextColor(csl);

        // Same ordering rule as the colors: the catch-all empty state is added last so the enabled
        // border can apply.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_enabled},
                DrawableUtil.createRoundRect(Color.TRANSPARENT, DensityUtils.scale(12),
                        DensityUtils.scale(1f), 0xFF0FB089));
        sd.addState(new int[]{},
                DrawableUtil.createRoundRect(Color.TRANSPARENT, DensityUtils.scale(12),
                        DensityUtils.scale(1f), 0xFFB1B1B1));
        sendCodeButton.setBackgroundDrawable(sd);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(26));
        sendCodeButton.setGravity(Gravity.CENTER);
        // MATCH_PARENT in this horizontal row gives the button whatever width is left after the
        // fixed scale(320) code input and its scale(16) right margin.
        codeContainer.addView(sendCodeButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

        areaCodeView.setOnClickListener(new AreaCodeClickListener(this));

        return rootLayout;
    }

    /**
     * Reads the shared UserInfo mobile at call time rather than isBound, picking the change title
     * when a mobile is on record.
     */
    @Override
    public String getTitle() {
        String title = Strings.BIND_PHONE_TITLE;
        if (!SdkUtils.isNullOrEmpty(UserInfo.getInstance().mobile)) {
            title = Strings.CHANGE_PHONE_TITLE;
        }
        return title;
    }

    public void setListener(BindPhoneListener listener) {
        this.listener = listener;
    }

    public void showMessage(String message) {
        super.setMessage(message);
    }

    /**
     * Every path returns false, so the result is left to the async callbacks, which close the view
     * themselves on success.
     */
    @Override
    public boolean canConfirm() {
        String phone = textOf(phoneInput);
        if (SdkUtils.isNullOrEmpty(phone)) {
            SdkUtils.shakeView(getContainer());
            SdkUtils.showToast(Strings.PHONE_HINT);
            return false;
        }

        String code = textOf(codeInput);
        if (SdkUtils.isNullOrEmpty(code)) {
            SdkUtils.shakeView(getContainer());
            SdkUtils.showToast(Strings.CODE_HINT);
            return false;
        }

        // For a bound account, submit first asks for confirmation, naming the username. Confirming
        // sends unbindPhone with this phone and code through BindSubmitCallback.
        if (isBound) {
            UserInfo uinfo = UserInfo.getInstance();
            ConfirmDialogView confirm = new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext());
            String message = Strings.CHANGE_PHONE_CONFIRM_MESSAGE + uinfo.username;
            confirm.showConfirmWithCancel(Strings.CHANGE_PHONE_CONFIRM_TITLE, message,
                    Strings.CONFIRM, Strings.CANCEL, new BindSubmitCallback(this, phone, code));
            return false;
        }

        LoadingDialog.show();
        // Argument order is phone, code, then the area code without its '+'. The phone is also
        // passed to the callback so it can be stored on success.
        SdkApiClient.bindPhone(phone, code, areaCodeView.getText().toString().substring(1), new BindPhoneCallback(this, phone));
        return false;
    }

    @Override
    public void close() {
        CountdownManager.getInstance().setListener(null);
        super.close();
    }

    /**
     * With a listener set, dismissal is handed to its onDismiss and the base dismiss is skipped.
     * Without a listener, the base behavior runs.
     */
    @Override
    public void dismissDialog() {
        if (listener != null) {
            listener.onDismiss(this);
        } else {
            super.dismissDialog();
        }
    }

    /**
     * Does nothing when no listener is set, unlike dismissDialog, which falls back to the base
     * dismiss.
     */
    @Override
    public void onCancelClicked() {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }
}
