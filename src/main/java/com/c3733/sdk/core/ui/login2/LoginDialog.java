/*
 * Shows a login screen that asks an installed authorizing app to sign the player in, with a link
 * to the account page. A tap on the button checks for the app and its version, then launches it
 * with a URI carrying this game's name, this package and a broadcast action. A receiver for that
 * action is registered each time the view is attached. authLogin sends the resulting token to the
 * server, one request at a time, guarded by the loading flag that AccountLoginCallback clears.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public class LoginDialog extends BaseLayout {

    LoginView listener;

    private ImageView logoView;

    private Button loginButton;

    private TextView registerText;

    /**
     * True while a token login is in flight; authLogin sets it and AccountLoginCallback clears it
     * on every reply.
     */
    boolean loading;

    /**
     * A new instance is created and registered on each attach.
     */
    LoginViewListener receiver;

    public LoginDialog(LoginView listener, Context context) {
        super(context);

        this.listener = listener;
    }

    /**
     * Shows the loading dialog and sends the token; the callback gets the same token so it can
     * store it for later auto login.
     */
    static void authLogin(LoginDialog dialog, String token) {
        // ignore further authorization results while a request is running
        if (!dialog.loading) {
            dialog.loading = true;
            LoadingDialog.show(dialog.getContext(), Strings.loggingIn);
            SdkApiClient.loginByToken(token, new AccountLoginCallback(dialog, token));
        }
    }

    @Override
    protected final void bindListeners() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(BitmapLoader.getDrawable("bg_dialog"));
        setOrientation(VERTICAL);

        RelativeLayout bar = new RelativeLayout(getContext());
        // The title bar is 107 dp high with its text centered.
        TextView textView = ApiResponse.createTextViewFull(context, Strings.loginTitle, 0xFF000000, Gravity.CENTER,
                true, dpToPx(32));
        bar.addView(textView, RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(107));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        // 44 dp padding on the sides, 34 dp on top and none at the bottom.
        contentLayout.setPadding(dpToPx(44), dpToPx(34), dpToPx(44), 0);
        addView(contentLayout);

        logoView = ApiResponse.createImageView(context, "ic_3733_launcher");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(140), dpToPx(140));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(logoView, params);

        loginButton = ApiResponse.createSmallButton(context, Strings.authLoginButton);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(88));
        params.topMargin = dpToPx(98);
        contentLayout.addView(loginButton, params);

        // The label ends in ">"; tapping it opens the account page.
        registerText = ApiResponse.createSimpleTextView(context, Strings.otherAccountLogin + ">", 0xFF757575, dpToPx(24));
        registerText.setPadding(dpToPx(34), dpToPx(20), dpToPx(34), dpToPx(20));
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = dpToPx(14);
        params.bottomMargin = dpToPx(14);
        contentLayout.addView(registerText, params);
    }

    @Override
    protected final void initData(Context context) {
        // do nothing
    }

    @Override
    protected void onAttachedToWindow() {
        // The receiver listens for the same action string that onClick puts in the launch URI.
        String action = SdkUtils.getAuthLoginAction(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);

        receiver = new LoginViewListener(this);
        getContext().registerReceiver(receiver, filter);

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            String action = SdkUtils.getAuthLoginAction(getContext());

            Context context = getContext();
            // An empty result means the app is not installed and leads to the download branch.
            String packageName = SdkUtils.findInstalledPackage();

            if (!TextUtils.isEmpty(packageName)) {
                // Versions below 1154 get an update prompt and a toast instead of the launch; for
                // example, 1153 is refused and 1154 is launched.
                if (AppUtil.getPackageVersionCode(context, packageName) < 1154) {
                    AppChecker.updateApp(GameSDK.defaultSDK().getContext(), packageName);
                    SdkUtils.showToast(Strings.appVersionTooLow);
                } else {
                    // 调用第三方账号授权
                    try {
                        // The query carries the game's name, the action the receiver waits for and
                        // this app's package name.
                        Intent intent = Intent.getIntent("gamebox://authorization?gameName="
                                + AppChecker.getAppName(GameSDK.defaultSDK().getContext())
                                + "&action=" + action + "&packageName=" + context.getPackageName());
                        // Lets startActivity work even when the context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Restricts the intent to the found package, so no other app handles the
                        // URI.
                        intent.setPackage(packageName);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(e);
                        SdkUtils.showToast(Strings.appLaunchFailed);
                    }
                }
            } else {
                // With no app installed, starts a download from Coupon.getDownloadUrl().
                AppChecker.downloadApp(GameSDK.defaultSDK().getContext(), Coupon.getDownloadUrl(), null);
            }
        } else if (view == registerText) {
            listener.showAccountPage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // UnregisterReceiverTask runs 5 ms later, on a Handler bound to the current thread's
        // looper, instead of during detach itself.
        new Handler().postDelayed(new UnregisterReceiverTask(this), 5);
        super.onDetachedFromWindow();
    }

}
