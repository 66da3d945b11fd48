/*
 * Shows a TabbedView in a non-cancelable AlertDialog after LoginView reports success, and turns
 * the outcome into calls on the game's OnLoginListener. finishLogin and completeLogin report
 * success with a LoginCallback, then dismiss the dialog and enter the game. cancelLogin broadcasts
 * the close action, clears the cached login and reports cancellation. retryLogin clears the cache,
 * turns auto-login off and starts the login flow again. While attached, the view listens for the
 * close action through closeReceiver, and on detach it posts a DialogDismissTask 5 ms later.
 */
package com.c3733.sdk.core.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SessionState;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.data.LoginCache;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login2.TabbedView;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;

public final class LoginDialogView extends BaseScreenLayout {

    private AlertDialog dialog;

    private OnLoginListener loginListener;

    public LoginDialogView(Context context, OnLoginListener loginListener) {
        super(context);
        this.loginListener = loginListener;
    }

    @Override
    protected final void bindListeners() {

    }

    @Override
    protected final void initViews(Context context) {

        TabbedView tabView = new TabbedView(getContext(), LoginDialogView.this);

        // The size is given in the same 750-based units that show() uses for the dialog width.
        addView(tabView, getPixelWith750(620), getPixelWith750(600));
    }

    /**
     * 登录成功处理
     */
    public final void finishLogin(DrawableUtil response) {
        UserInfo userInfo = CoreApi.getUserInfo();
        // Success needs both a current user and a non-null response. Otherwise the listener gets
        // loginCancel, a failure toast appears and the dialog closes.
        if (userInfo != null && response != null) {
            // mem_id is accessToken when one is set, and a toast shows it; otherwise it is
            // response.memId.
            userInfo.session = response;

            if (loginListener != null) {
                LoginCallback callback = new LoginCallback();

                if (TextUtils.isEmpty(SessionState.getInstance().accessToken)) {
                    callback.mem_id = response.memId;
                } else {
                    callback.mem_id = SessionState.getInstance().accessToken;
                    SdkUtils.showToastMessage("当前登录的小号id:" + SessionState.getInstance().accessToken);
                }
                callback.user_token = userInfo.token;
                loginListener.loginSuccess(callback);
            }

            // The dialog is dismissed before onEnterGame runs.
            dismiss();
            CoreApi.onEnterGame();
        } else {
            if (loginListener != null)
                loginListener.loginCancel();
            SdkUtils.showToast(Strings.loginFailedText);
            dismiss();
        }
    }

    public final void retryLogin() {
        LoginCache.clear();
        // Auto-login is switched off first, because LoginView only takes its auto-login path when
        // SdkConfig.isAutoLogin() is true.
        SdkConfig.setAutoLogin(false);
        // The activity context from GameSDK is cast to Activity, so it must be one.
        CoreApi.getCoreApi().login((Activity) GameSDK.defaultSDK().getActivityContext(), loginListener);
        dismiss();
    }

    @Override
    protected final void initData(Context context) {

    }

    /**
     * This method does not dismiss the dialog itself. It sends the close action that closeReceiver
     * listens for while this view is attached.
     */
    public final void cancelLogin() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.close_login"));
        LoginCache.clear();
        CoreApi.loginSuccess(null);
        if (loginListener != null) {
            loginListener.loginCancel();
        }

    }

    /**
     * Unlike finishLogin, mem_id falls back to userInfo.userId rather than a response's memId, and
     * no session is stored on the user.
     */
    public final void completeLogin() {
        // userInfo is not null-checked, so it must be set whenever a listener exists.
        UserInfo userInfo = CoreApi.getUserInfo();
        if (loginListener != null) {
            LoginCallback callback = new LoginCallback();

            if (TextUtils.isEmpty(SessionState.getInstance().accessToken)) {
                callback.mem_id = userInfo.userId;
            } else {
                callback.mem_id = SessionState.getInstance().accessToken;
                SdkUtils.showToastMessage("当前登录的id:" + SessionState.getInstance().accessToken);
            }

            callback.user_token = userInfo.token;
            loginListener.loginSuccess(callback);
        }

        dismiss();
        CoreApi.onEnterGame();
    }

    public final void show() {
        // The dialog is built only once; later calls just show it again, keeping the window
        // settings made here.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(false);
            dialog.show();
            // The content is set after show(), so the AlertDialog's own layout, which it installs
            // when first shown, does not replace this view.
            dialog.setContentView(this, new FrameLayout.LayoutParams(DensityUtils.getPixelWith750(620), FrameLayout.LayoutParams.WRAP_CONTENT));
            // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields inside the dialog bring up the soft
            // keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The same soft-input mode as in LoginView.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setDimAmount(0.4f);
        } else {
            dialog.show();
        }
    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final boolean isShowing() {
        // Returns false until show() has built the dialog.
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * Registered on attach for the close action that cancelLogin broadcasts.
     */
    BroadcastReceiver closeReceiver = new DialogCloseReceiver(this);

    @Override
    protected final void onAttachedToWindow() {
        LightBroadcastManager.getInstance().registerReceiver(closeReceiver, new IntentFilter("action.3733sdk.close_login"));
        super.onAttachedToWindow();
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected final void onDetachedFromWindow() {
        Handler handler = new Handler();
        // The task runs 5 ms later on this thread's looper, after the detach has finished, rather
        // than during it.
        handler.postDelayed(new DialogDismissTask(this), 5);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onClick(View view) {

    }
}
