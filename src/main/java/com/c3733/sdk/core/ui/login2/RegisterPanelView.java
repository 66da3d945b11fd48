/*
 * Builds the registration panel: account and password inputs, a password rule line, a submit
 * button, an agreement checkbox and a quick-login link. prefillAccount requests a one-key account
 * through RegisterCallback when the account field is empty, and restoreInputs refills both fields
 * from the LoginView switcher's cache. The inputs are written back to that cache on the back key
 * and before leaving for the third-party page, under one-key or user keys depending on oneKeyMode.
 * Submitting checks the agreement, a non-empty account and CommonUtils.isValidPassword, then calls
 * SdkApiClient.registerNew with a RegisterSubmitCallback.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.AgreementCheckBox;
import com.c3733.sdk.core.widget.InputRow;

@SuppressLint("ResourceAsColor")
public final class RegisterPanelView extends BaseLayout {
    LoginView switcher;
    /**
     * Chooses which pair of cache keys saveInputs uses. It starts false, and only restoreInputs
     * sets it to true.
     */
    private boolean oneKeyMode;
    /**
     * Package-private so that RegisterCallback can write the server-issued account into it.
     */
    EditText accountInput;
    InputRow passwordInput;
    private Button registerButton;
    private AgreementCheckBox rememberCheckBox;
    private TextView quickLoginLink;

    public RegisterPanelView(LoginView view, Context context)
    {
        super(context);
        switcher = view;
    }

    public final void restoreInputs() {
        // Switches to one-key mode and locks the account field, so that every later save uses the
        // one-key cache keys.
        oneKeyMode = true;
        accountInput.setEnabled(false);

        if (oneKeyMode) {
            // A missing cache entry becomes an empty string, so the field is cleared rather than
            // left with its old text.
            String username = (String) switcher.getCache("one_key_register_name");
            accountInput.setText(username == null ? "" : username);
            String password = (String) switcher.getCache("one_key_register_pwd");
            passwordInput.setInputText(password == null ? "" : password);
        } else {
            String username = (String) switcher.getCache("user_register_name");
            accountInput.setText(username == null ? "" : username);
            String password = (String) switcher.getCache("user_register_pwd");
            passwordInput.setInputText(password == null ? "" : password);
        }
    }

    public final void prefillAccount() {
        // Only asks the server when the field is empty, so a typed or restored account does not
        // trigger a request.
        if (SdkUtils.isNullOrEmpty(accountInput.getText().toString())) {
            SdkApiClient.registerOne(new RegisterCallback(this));
        }
    }

    void showError(String errorMsg) {
        switcher.clearViews();
        SdkUtils.showToast(errorMsg);
    }

    private void saveInputs() {
        String username = accountInput.getText().toString();
        // Empty values are skipped, so a blank field keeps the earlier cached value. For example,
        // with oneKeyMode true and account "abc", "abc" is stored under one_key_register_name.
        if (!SdkUtils.isNullOrEmpty(username)) {
            switcher.putCache(
                    oneKeyMode ? "one_key_register_name" : "user_register_name",
                    username);
        }

        String password = passwordInput.getInputText().toString();
        if (!SdkUtils.isNullOrEmpty(password)) {
            switcher.putCache(
                    oneKeyMode ? "one_key_register_pwd" : "user_register_pwd",
                    password);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves on back-key down, before the base class handles the key, so that restoreInputs can
        // refill the fields later.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            saveInputs();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void bindListeners() {
        registerButton.setOnClickListener(this);
        quickLoginLink.setOnClickListener(this);
    }

    @Override
    protected final void onCreateContent(Context activity)
    {
        // Set here because initViews has already built the checkbox. The agreement name becomes
        // anchor text pointing at the agreement URL.
        rememberCheckBox.setAgreementText(Strings.agreementPrefix + "<a href=" + MessageUnreadCount.getAgreementUrl() + ">" + Strings.agreementName + "</a>");
    }

    @Override
    protected final void initViews(Context activity)
    {
        setOrientation(VERTICAL);
        setPadding(dp(44), dp(34), dp(44), dp(0));

        TextView title = ApiResponse.createSimpleTextView(activity, Strings.registerTitle, 0xffb1b1b1, dp(24));
        title.setPadding(0, 0, 0, dp(14));
        title.setGravity(Gravity.LEFT);
        addView(title);

        accountInput = ApiResponse.createEditText(activity, Strings.registerAccountHint);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(78));
        addView(accountInput, accountParams);
        if (DebugFlags.noExtractUi) {
            accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        passwordInput = new InputRow(activity);
        passwordInput.setInputHint(Strings.passwordHint);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(78));
        passwordParams.setMargins(0, dp(24), 0, 0);
        addView(passwordInput, passwordParams);
        if (DebugFlags.noExtractUi) {
            passwordInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        // The rule text is shown in red under the password. CommonUtils.isValidPassword is the
        // check applied on submit.
        TextView desc = ApiResponse.createSimpleTextView(activity, Strings.passwordRule, 0xfffe4a55, dp(24));
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = dp(20);
        addView(desc, descParams);

        registerButton = ApiResponse.createSmallButton(activity, Strings.submitText);
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(88));
        registerParams.topMargin = dp(30);
        addView(registerButton, registerParams);

        rememberCheckBox = new AgreementCheckBox(activity);
        rememberCheckBox.setId(rememberCheckBox.hashCode());
        // The box keeps its default state unless UserInfo says to uncheck it. When unchecked,
        // registration is refused until the user checks it.
        if (UserInfo.shouldUncheckAgreement()) {
            rememberCheckBox.setSelected(false);
        }
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBoxParams.topMargin = dp(20);
        checkBoxParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(rememberCheckBox, checkBoxParams);

        quickLoginLink = ApiResponse.createSimpleTextView(activity, Strings.quickLoginText + ">", 0xff757575, dp(24));
        quickLoginLink.setPadding(dp(34), dp(20), dp(34), dp(20));
        LinearLayout.LayoutParams quickLoginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        quickLoginParams.gravity = Gravity.CENTER_HORIZONTAL;
        quickLoginParams.topMargin = dp(14);
        quickLoginParams.bottomMargin = dp(14);
        addView(quickLoginLink, quickLoginParams);
        // Hidden unless config leaves the box app unblocked and that app is installed.
        quickLoginLink.setVisibility(GONE);
        // 查询是否有快登应用

        if (!SdkConfig.isBoxBlocked() && AppChecker.isBoxInstalled(GameSDK.defaultSDK().getContext())) {
            quickLoginLink.setVisibility(VISIBLE);
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Hides the keyboard on every click, before the views are told apart.
        AppUtil.hideKeyboardFromWindow(getContext(), passwordInput.getWindowToken());

        if (view == quickLoginLink) {
            // The inputs are cached before switching pages, just as on the back key.
            saveInputs();
            switcher.showThirdPartyPage();
        } else if (view == registerButton) {
            // Checks run in order: agreement, account, password. The first failure shows its
            // message and nothing is sent. An empty account shows the field's hint string as its
            // error.
            if (!rememberCheckBox.isSelected()) {
                showError(Strings.agreementRequired);
            } else {
                String account = accountInput.getText().toString();
                if (SdkUtils.isNullOrEmpty(account)) {
                    showError(Strings.registerAccountHint);
                } else {
                    String pwd = passwordInput.getInputText().toString();
                    // Unlike login, the password must pass CommonUtils.isValidPassword and not
                    // just be non-empty.
                    if (!CommonUtils.isValidPassword(pwd)) {
                        showError(Strings.passwordInvalid);
                    } else {
                        LoadingDialog.show(getContext(), Strings.registering);
                        // The RegisterSubmitCallback is given the account and password typed here.
                        SdkApiClient.registerNew(account, pwd, new RegisterSubmitCallback(this, account, pwd));
                    }
                }
            }
        }
    }
}
