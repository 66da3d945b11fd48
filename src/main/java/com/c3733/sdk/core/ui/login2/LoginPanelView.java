/*
 * Builds the account/password login panel and runs login from it. At construction it fills both
 * inputs from LoginView.getSavedAccount(), or from AccountStore.getLatestAccount() when that
 * returns null. The arrow beside the account field opens a SelectPopup of accounts. Picking one
 * fills the inputs. Removing the account currently typed clears the inputs along with the stored
 * username, password and auto-login flag. Dismissing the popup flips the arrow back. The login
 * button requires the agreement box to be checked and both fields to be non-empty, then shows a
 * loading dialog and calls SdkApiClient.login with a LoginPanelCallback. The other links ask the
 * LoginView switcher for the code-login or third-party page.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.ui.editdialog.PopupItemRemovedListener;
import com.c3733.sdk.core.ui.editdialog.PopupItemSelectedListener;
import com.c3733.sdk.core.ui.editdialog.SelectPopup;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.AgreementCheckBox;
import com.c3733.sdk.core.widget.InputRow;

@SuppressLint("ResourceAsColor")
public final class LoginPanelView extends BaseLayout implements PopupWindow.OnDismissListener,
        PopupItemRemovedListener, PopupItemSelectedListener
{

    private EditText accountInput;
    private InputRow passwordInput;
    private ImageView dropdownArrow;
    private TextView registerLink;
    private Button loginButton;
    private AgreementCheckBox rememberCheckBox;
    private TextView quickLoginLink;
    /**
     * Package-private. This LoginView swaps pages, and showError uses it to clear views.
     */
    LoginView switcher;
    /**
     * Created on the first arrow tap and reused afterwards, so its listeners are set only once.
     */
    private SelectPopup accountPopup;

    public LoginPanelView(LoginView view, Context context)
    {
        super(context);

        switcher = view;

        // The account held by LoginView takes priority and AccountStore's latest account is only
        // the fallback. With neither, both fields keep whatever initViews left in them.
        UserInfo savedAccount = LoginView.getSavedAccount();
        if (savedAccount == null) {
            savedAccount = AccountStore.getLatestAccount();
        }

        if (savedAccount != null) {
            accountInput.setText(savedAccount.username);
            passwordInput.setInputText(savedAccount.password);
        }
    }

    /**
     * Each validation error in onClick comes through here, and the switcher's clearViews runs
     * before the toast.
     */
    void showError(String errorMsg)
    {
        switcher.clearViews();
        SdkUtils.showToast(errorMsg);
    }

    /**
     * Flips the arrow vertically about its centre over 200 ms. true scales Y from 1 to -1, and
     * false scales from -1 back to 1. setFillAfter keeps the end state, so the arrow stays flipped
     * while the popup is open.
     */
    private void animateArrow(boolean isUp)
    {
        // Cancels any running flip so that a quick open and close do not overlap.
        dropdownArrow.clearAnimation();

        ScaleAnimation anim;
        if (isUp) {
            anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, -1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            anim = new ScaleAnimation(1.0f, 1.0f, -1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        anim.setDuration(200);
        anim.setFillAfter(true);
        dropdownArrow.startAnimation(anim);
    }

    @Override
    protected final void bindListeners()
    {
        dropdownArrow.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        quickLoginLink.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context activity)
    {
        setOrientation(VERTICAL);
        setPadding(dp(44), dp(34), dp(44), dp(0));

        TextView title = ApiResponse.createSimpleTextView(activity, Strings.loginTitle, 0xffb1b1b1, dp(24));
        title.setPadding(0, 0, 0, dp(14));
        title.setGravity(Gravity.LEFT);
        addView(title);

        RelativeLayout accountRow = new RelativeLayout(activity);
        addView(accountRow, LinearLayout.LayoutParams.MATCH_PARENT, dp(78));

        accountInput = ApiResponse.createEditText(activity, Strings.accountHint);
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(78));
        // The 80dp right padding matches the arrow's 80dp width, so typed text never runs under
        // the arrow placed at the field's right end.
        accountInput.setPadding(DensityUtils.dp(32), DensityUtils.dp(10), DensityUtils.dp(80), DensityUtils.dp(10));
        accountRow.addView(accountInput, accountParams);

        // The IME flag stops the keyboard from switching to full-screen extract mode, and is
        // applied only when DebugFlags.noExtractUi is set.
        if (DebugFlags.noExtractUi) {
            accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        dropdownArrow = new ImageView(activity);
        dropdownArrow.setPadding(dp(25), dp(30), dp(25), dp(30));
        dropdownArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        dropdownArrow.setImageBitmap(BitmapLoader.getBitmap("arrow_down"));
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(dp(80), dp(78));
        // Right-aligned within the same RelativeLayout, the arrow sits on top of the account field
        // instead of beside it.
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        accountRow.addView(dropdownArrow, arrowParams);

        passwordInput = new com.c3733.sdk.core.widget.InputRow(activity);
        passwordInput.setInputHint(Strings.passwordHint);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(78));
        passwordParams.setMargins(0, dp(24), 0, 0);
        addView(passwordInput, passwordParams);

        if (DebugFlags.noExtractUi) {
            passwordInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        registerLink = ApiResponse.createSimpleTextView(activity, Strings.registerLinkText, 0xff909090, dp(24));
        registerLink.setPadding(dp(20), dp(20), 0, dp(30));
        registerLink.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        registerParams.gravity = Gravity.RIGHT;
        addView(registerLink, registerParams);

        loginButton = ApiResponse.createSmallButton(activity, Strings.submitText);
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(88));
        addView(loginButton, loginParams);

        rememberCheckBox = new com.c3733.sdk.core.widget.AgreementCheckBox(activity);
        rememberCheckBox.setId(rememberCheckBox.hashCode());
        // The box keeps its default state unless UserInfo says to uncheck it. When unchecked,
        // login is refused until the user checks it.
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
        // Hidden by default and shown only when config does not block the box app and that app is
        // installed.
        quickLoginLink.setVisibility(GONE);
        // 查询是否有快登应用
        if (!SdkConfig.isBoxBlocked() && AppChecker.isBoxInstalled(GameSDK.defaultSDK().getContext())) {
            quickLoginLink.setVisibility(VISIBLE);
        }
    }

    @Override
    protected final void onCreateContent(Context activity)
    {
        // Set here because initViews has already created rememberCheckBox. The agreement name
        // becomes anchor text whose href is the agreement URL.
        rememberCheckBox.setAgreementText(Strings.agreementPrefix + "<a href=" + MessageUnreadCount.getAgreementUrl() + ">" + Strings.agreementName + "</a>");
    }

    @Override
    public final void onClick(View view)
    {
        if (view == dropdownArrow) {
            // Built lazily and anchored on accountInput. This panel fills both the selected and
            // the removed listener roles.
            if (accountPopup == null) {
                accountPopup = new SelectPopup(accountInput);
                accountPopup.setOnDismissListener(this);
                accountPopup.setClickListener((PopupItemSelectedListener) this);
                accountPopup.setSelectListener((PopupItemRemovedListener) this);
            }

            // Marks the typed account as the selected entry before showing the popup, then flips
            // the arrow up. onDismiss flips it back.
            accountPopup.setSelectedKey(accountInput.getText().toString());
            accountPopup.show();
            animateArrow(true);
        } else if (view == registerLink) {
            switcher.showCodeLoginPage();
        } else if (view == loginButton) {
            // The keyboard is hidden on every login tap, whether or not validation then passes.
            AppUtil.hideKeyboardFromWindow(getContext(), passwordInput.getWindowToken());
            // Checks run in order: agreement, then an empty account, then an empty password. The
            // first failure shows its message and stops. Only emptiness is checked here, with no
            // password rule, unlike registration.
            if (!rememberCheckBox.isSelected()) {
                showError(Strings.agreementRequired);
            } else {
                String account = accountInput.getText().toString();
                String pwd = passwordInput.getInputText().toString();
                if (SdkUtils.isNullOrEmpty(account)) {
                    showError(Strings.accountEmpty);
                } else if (SdkUtils.isNullOrEmpty(pwd)) {
                    showError(Strings.passwordInvalid);
                } else {
                    // The LoginPanelCallback is given the account and password typed here.
                    LoadingDialog.show(getContext(), Strings.loggingIn);
                    SdkApiClient.login(account, pwd, new LoginPanelCallback(this, account, pwd));
                }
            }
        } else if (view == quickLoginLink) {
            switcher.showThirdPartyPage();
        }
    }

    @Override
    public final void onItemSelected(UserInfo userInfo)
    {
        // A null selection leaves both inputs untouched.
        if (userInfo != null) {
            accountInput.setText(userInfo.username);
            passwordInput.setInputText(userInfo.password);
        }
    }

    @Override
    public final void onItemRemoved(PopupWindow window, UserInfo info)
    {
        if (info != null) {
            String account = accountInput.getText().toString();
            // Acts only when the removed entry's username equals the non-empty account in the
            // field; otherwise nothing changes. In that case it blanks the stored username and
            // password, turns auto-login off, clears both inputs and dismisses the popup.
            if (!SdkUtils.isNullOrEmpty(account) && (account.equals(info.username) || account.equals(null))) {
                SdkConfig.setUsername("");
                SdkConfig.savePassword("");
                SdkConfig.setAutoLogin(false);
                accountInput.setText("");
                passwordInput.setInputText("");
                window.dismiss();
            }
        }
    }

    @Override
    public final void onDismiss()
    {
        // Runs however the popup closes, so the arrow always flips back down.
        animateArrow(false);
    }
}
