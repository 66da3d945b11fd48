/*
 * Runs the login flow in a non-cancelable dialog, swapping pages inside a centred container
 * through a ViewStack. The constructor first picks a base page: the account tabs when SdkConfig
 * reports the box blocked or AppChecker does not support the device, and the LoginDialog page
 * otherwise. It then shows an AutoLoginView if a saved account, the network and the auto-login
 * setting allow it, or to report an earlier login failure. Pages call back into the show methods,
 * putCache/getCache and onLoginSuccess. Success saves credentials, closes this dialog and opens a
 * LoginDialogView with the same listener, plus any follow-up dialogs. Back presses go to the
 * current page first, then pop the stack, and at the root cancel the login.
 */
package com.c3733.sdk.core.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordConfig;
import com.c3733.sdk.core.session.SessionManager;
import com.c3733.sdk.core.session.model.LoginInfo;
import com.c3733.sdk.core.ui.editdialog.ConfirmDialog;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.ui.login2.AutoLoginView;
import com.c3733.sdk.core.ui.login2.BindPhoneView;
import com.c3733.sdk.core.ui.login2.LoginDialog;
import com.c3733.sdk.core.ui.login2.LoginSuccessView;
import com.c3733.sdk.core.ui.login2.SupportMenuView;
import com.c3733.sdk.core.ui.login2.TabbedPagerView;
import com.c3733.sdk.core.ui.login2.VerifyCodeView;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ViewStack;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.HashMap;

public final class LoginView extends FrameLayout implements DialogInterface.OnKeyListener {

    private Dialog dialog;

    private ViewGroup container;

    private ViewStack pageSwitcher;
    private OnLoginListener loginListener;
    /**
     * Makes onWindowFocusChanged skip the first focus change; after that, focus gains are passed
     * on to the activity.
     */
    private boolean firstFocus = true;
    /**
     * A free-form key/value store that pages share through putCache and getCache. Entries live as
     * long as this view and are never cleared here.
     */
    private HashMap cache = new HashMap();

    /**
     * Holds the pages built by getPage, keyed by class name, so revisiting a page reuses the same
     * instance and its state. getPage only ever uses four names, so the 512-entry limit is never
     * reached.
     */
    private LruCache viewCache;

    public LoginView(Context context) {
        super(context);
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        viewCache = new LruCache(512);

        container = new FrameLayout(context);
        container.setPadding(0, 0, 0, 0);
        LayoutParams params = new LayoutParams(DensityUtils.getPixelWith750(620), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(container, params);

        // The ViewStack shows pages inside container and keeps the history that handleBack and
        // onKey use for back navigation.
        pageSwitcher = new ViewStack(container);

        UserInfo account = getSavedAccount();

        // The account tabs page is used when the box is blocked or the device is unsupported;
        // otherwise the LoginDialog page is used.
        if (SdkConfig.isBoxBlocked() || !AppChecker.isSupported(context)) {
            showAccountPage();
        } else {
            showThirdPartyPage();
        }

        boolean autoLogin = SdkConfig.isAutoLogin();
        // Auto-login needs all three conditions: a saved account from getSavedAccount, an
        // available network and the auto-login setting.
        if (account != null && CommonUtils.isNetworkAvailable(context) && autoLogin) {
            Logger.debug("QuickLogin", "user name：" + account.username);
            AutoLoginView autoLoginView = new AutoLoginView(this, context);
            pageSwitcher.show(autoLoginView);
            autoLoginView.showAutoLogin(account);
        } else {
            // When consumeFirstFlag() returns false and an earlier LoginInfo is stored, the
            // AutoLoginView shows that login's failure instead of signing in.
            if (!SessionManager.getInstance().consumeFirstFlag()) {
                LoginInfo loginInfo = SessionManager.getInstance().getLoginInfo();
                if (loginInfo != null) {
                    AutoLoginView autoLoginView = new AutoLoginView(this, context);
                    pageSwitcher.show(autoLoginView);
                    autoLoginView.showLoginFailure(loginInfo);
                }
            }
        }
    }

    private View getPage(String name) {
        // A page is built on first request and cached by its class name. Only the four page
        // classes tested below produce a view.
        View view = (View) viewCache.get(name);
        if (view == null) {
            if (name.equals(TabbedPagerView.class.getName())) {
                view = new TabbedPagerView(this, getContext());
            } else if (name.equals(SupportMenuView.class.getName())) {
                view = new SupportMenuView(this, getContext());
            } else if (name.equals(VerifyCodeView.class.getName())) {
                view = new VerifyCodeView(this, getContext());
            } else if (name.equals(LoginDialog.class.getName())) {
                view = new LoginDialog(this, getContext());
            }
            viewCache.put(name, view);
        }
        return view;
    }

    public static UserInfo getSavedAccount() {
        // Rebuilds the last saved account from SdkConfig according to the login type. Type 0 needs
        // a username and password, type 1 needs the phone, the code and both phone segments, and
        // type 2 needs an auth token and a username. Stored account data from AccountStore is
        // reused when found, and a blank UserInfo is used otherwise. Any missing field, or any
        // other type, returns null.
        switch (SdkConfig.getLoginType()) {
            case 0:
                String username = SdkConfig.getUsername();
                String password = SdkConfig.getPassword();
                if (!SdkUtils.isNullOrEmpty(username) && !SdkUtils.isNullOrEmpty(password)) {
                    UserInfo userInfo = AccountStore.findByAppIdAndAccount(username, password);
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    userInfo.username = username;
                    userInfo.password = password;
                    return userInfo;
                }
                break;
            case 1:
                String loginPhone = SdkConfig.getLoginPhone();
                String phoneCode = SdkConfig.getPhoneCode();
                String loginPhoneS1 = SdkConfig.getLoginPhoneS1();
                String loginPhoneS2 = SdkConfig.getLoginPhoneS2();
                if (!SdkUtils.isNullOrEmpty(loginPhone) && !SdkUtils.isNullOrEmpty(phoneCode) && !SdkUtils.isNullOrEmpty(loginPhoneS1) && !SdkUtils.isNullOrEmpty(loginPhoneS2)) {
                    UserInfo userInfo = AccountStore.findByAppId(loginPhone);
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    userInfo.username = loginPhone;
                    userInfo.phoneCode = phoneCode;
                    userInfo.phoneSegment1 = loginPhoneS1;
                    userInfo.phoneSegment2 = loginPhoneS2;
                    return userInfo;
                }

                break;
            case 2:
                username = SdkConfig.getUsername();
                if (!TextUtils.isEmpty(SdkConfig.getAuthToken()) && !TextUtils.isEmpty(username)) {
                    UserInfo userInfo = AccountStore.findByAppId(username);
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    userInfo.username = username;
                    return userInfo;
                }
                break;
        }
        return null;
    }

    public final LoginView setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public final void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(false);
            // This view becomes the key listener, so back presses reach onKey even though the
            // dialog is not cancelable.
            dialog.setOnKeyListener(this);
            dialog.show();
            dialog.setContentView(this, new LayoutParams(DensityUtils.getPixelWith750(620), LayoutParams.WRAP_CONTENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The window pans to keep the focused field above the keyboard.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setDimAmount(0.4f);
        } else {
            dialog.show();
        }
    }

    /**
     * A null user does nothing and leaves this dialog open. Credentials are saved only when
     * savePassword is set, but auto-login is turned on either way.
     */
    public final void onLoginSuccess(UserInfo userInfo, boolean savePassword) {
        if (userInfo != null) {
            if (savePassword) {
                AccountStore.saveAccount(userInfo);
                SdkConfig.setUsername(userInfo.username);
                SdkConfig.savePassword(userInfo.password);
            }
            SdkConfig.setAutoLogin(true);
            CoreApi.loginSuccess(userInfo);
            // This dialog closes before the LoginDialogView opens. The same listener is handed
            // over, so the game still hears the final outcome from there.
            dismiss();
            new LoginDialogView(getContext(), loginListener).show();
            // An unbound account gets a ConfirmDialog, but only when SdkConfig.checkFirstLogin()
            // is true.
            if (!userInfo.bound && SdkConfig.checkFirstLogin()) {
                new ConfirmDialog(GameSDK.defaultSDK().getActivityContext()).show();
            }
            // In state "2", a notice shows the app name and the first-time value. firstTime is in
            // seconds, hence the ×1000 (for example, 1,000 s becomes 1,000,000 ms), and 0 shows
            // the empty-time text instead.
            if ("2".equals(SdkConfig.getInstance().state)) {
                Context context = GameSDK.defaultSDK().getActivityContext();
                String appName = AppChecker.getAppName(context);
                String date;
                if (SdkConfig.getInstance().firstTime == 0) {
                    date = Strings.emptyTimeText;
                } else {
                    date = SdkUtils.formatDate(SdkConfig.getInstance().firstTime * 1000L, "yyyy-MM-dd HH:mm:ss");
                }
                RecordConfig recordConfig = new RecordConfig();
                recordConfig.type = 1;
                recordConfig.title = "《" + appName + "》" + Strings.noticeTitleSuffix;
                recordConfig.content = appName + Strings.noticeTimeLabel + "：" + date;
                new com.c3733.sdk.core.widget.dialog.ConfirmDialog(context).setConfig(recordConfig).show();
            }
            // The account bind view opens only when the user has a non-empty mobile.
            if (!SdkUtils.isNullOrEmpty(userInfo.mobile)) {
                new AccountBindView(getContext()).show();
            }
            // Refreshes the user info without a callback.
            SdkApiClient.getUserInfo(null);
        }
    }

    public final void showPage(String userName) {
        pageSwitcher.show(new LoginSuccessView(this, getContext(), userName));
    }

    public final void putCache(String key, Object value) {
        Logger.debug("setCache", "key=" + key + ";value=" + value);
        cache.put(key, value);
    }

    public final void showPageWithData(String token, String mobile) {
        BindPhoneView bindPhoneView = new BindPhoneView(this, getContext(), token, mobile);
        pageSwitcher.show(bindPhoneView);
    }

    public final Object getCache(String key) {
        Logger.debug("getCache", key);
        return cache.get(key);
    }

    /**
     * Only a dialog that is currently showing is handled. Clearing the stack and nulling dialog
     * makes the next show() build a fresh dialog.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            if (pageSwitcher != null) {
                pageSwitcher.clear();
            }
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void showAccountPage() {
        TabbedPagerView tabbedPagerView = (TabbedPagerView) getPage(TabbedPagerView.class.getName());
        // The cached tabbed page is reset to its first tab every time it is shown.
        tabbedPagerView.selectFirstPage();
        pageSwitcher.show(tabbedPagerView);
    }

    public final void showCodeLoginPage() {
        pageSwitcher.show(getPage(SupportMenuView.class.getName()));
    }

    public final void showSmsPage() {
        pageSwitcher.show(getPage(VerifyCodeView.class.getName()));
    }

    public final void showThirdPartyPage() {
        pageSwitcher.show(getPage(LoginDialog.class.getName()));
    }

    /**
     * Calls SdkUtils.shakeView on the page container; the pages themselves stay in place.
     */
    public final void clearViews() {
        SdkUtils.shakeView(container);
    }

    /**
     * With history, the stack steps back one page. At the root, the listener hears loginCancel,
     * the stack is cleared and the dialog is dismissed. dialog is not nulled here, so a later
     * show() reshows the same dialog.
     */
    public final void handleBack() {
        if (pageSwitcher != null && pageSwitcher.canGoBack()) {
            pageSwitcher.back();
        } else {
            if (loginListener != null) {
                loginListener.loginCancel();
            }
            if (pageSwitcher != null) {
                pageSwitcher.clear();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Registered on attach for the close action, the same action that LoginDialogView.cancelLogin
     * broadcasts.
     */
    BroadcastReceiver closeReceiver = new LoginCloseReceiver(this);

    @Override
    protected final void onAttachedToWindow() {
        LightBroadcastManager.getInstance().registerReceiver(closeReceiver, new IntentFilter("action.3733sdk.close_login"));
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        Handler handler = new Handler();
        // The task runs 5 ms later, after the detach has finished, rather than during it.
        handler.postDelayed(new LoginClearTask(this), 5);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        View page = pageSwitcher.current();
        if (page == null || !page.onKeyDown(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                handleBack();
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The first focus change after creation is skipped. Later focus gains are forwarded to the
        // activity as true, and losses are never forwarded.
        if (!firstFocus && hasFocus) {
            ((Activity) getContext()).onWindowFocusChanged(true);
        }
        firstFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }
}
