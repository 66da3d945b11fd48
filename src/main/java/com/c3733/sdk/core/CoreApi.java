/*
 * Implements the SDK entry points a host game calls (init, login, pay, exit, logout, role
 * reporting and extension actions) and keeps one static instance that the static helpers resolve
 * lazily through getCoreApi. Init runs through the tip dialog, then the agreement, then doInit,
 * whose server callbacks end in onInitComplete or initFailure; a login asked for before then is
 * stored and replayed. Pay and exit may first show a bind-phone view whose callbacks carry the
 * same arguments onward. Payment results come back through the static paySuccess, payError and
 * payCancel to the stored listener. Login UI, the order request and the exit dialog run on the
 * main looper, and a runnable is posted when a call arrives on another thread.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.BannerBean;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.bean.ActivityRepository;
import com.c3733.sdk.core.bean.NewsItem;
import com.c3733.sdk.core.data.UserCache;
import com.c3733.sdk.core.stats.AppStatsTracker;
import com.c3733.sdk.core.manager.PlayTimeTracker;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.core.stats.TrackerManager;
import com.c3733.sdk.core.stats.report.ExceptionReporter;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.SessionManager;
import com.c3733.sdk.core.ui.floatview.FloatBallView;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.FloatOverlay;
import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneView;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.ui.floatview.bindphone.PermissionGuideView;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.FloatManager;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.SDKParam;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.WindowController;
import com.c3733.sdk.core.widget.InitTipDialog;
import com.c3733.sdk.core.widget.dialog.ExitDialog;
import com.c3733.sdk.core.widget.dialog.NoticeDialog;
import com.c3733.sdk.core.widget.dialog.OrientationTipDialog;
import com.c3733.sdk.core.widget.dialog.SimpleNoticeDialog;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.SDKUtil;
import com.github.gzuliyujiang.oaid3733.DeviceIdentifier;

import java.io.File;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CoreApi implements SDKInterface {
    /**
     * Set by the constructor and, while null, by getCoreApi; every static helper reads user and
     * payment state through it.
     */
    private static CoreApi instance;
    static {
        // Clears the process-wide default CookieHandler when the class loads, so HTTP connections
        // that consult the default handler store no cookies.
        CookieHandler.setDefault(null);
    }
    private FloatOverlay floatView;
    private Object certificationCallbackTarget;
    private OnPaymentListener paymentListener;
    /**
     * Times of the last accepted pay and login calls, from SystemClock.elapsedRealtime, used by
     * the 500 ms debounce.
     */
    private long lastPayTime;
    private long lastLoginTime;
    /**
     * Set when login arrives before init completes; onInitComplete replays that login and
     * initFailure drops it.
     */
    private boolean loginRequested;
    /**
     * False from the start of doInit until onInitComplete or initFailure runs; login defers itself
     * while it is false.
     */
    private boolean initComplete;
    /**
     * Set by onEnterGame when the news or reward dialog is shown because its id list changed.
     */
    private boolean hasShowedActivities;
    private boolean hasShowedNotices;

    /**
     * Set by the first successful init response, so that InitCallback reports host success and
     * starts tracking only once per instance.
     */
    boolean hasInitialized = false;
    public static final String EXTEND_GET_CORE_API = "get_core_api";
    public static final String EXTEND_CERTIFICATION = "certification_callback";
    public static final String EXTENDS_SUBMIT_ROLE_INFO = "submit_role_info";
    public static final String EXTEND_SUBMIT_EXCEPTION = "submit_exception";
    public final void init(){
        // The tip dialog is skipped when the base version code is below 4 or the channel id is one
        // of skipInitCodes. Either way showAgreementOrInit follows, directly or after the user
        // confirms.
        if(SDKUtil.getBaseVersion().versionCode < 4 || skipInitCodes.contains(SDKParam.getInstance().channelId)) {
            showAgreementOrInit();
            return;
        }
        new InitTipDialog(GameSDK.defaultSDK().getActivityContext())
                .setCallback(new InitConfirmListener(this))
                .show();
    }
    public final void pay(Activity activity, PayParams payParams, OnPaymentListener listener) {
        long time = SystemClock.elapsedRealtime();
        // Drops a call made within 500 ms of the last accepted one. For example, calls at 1000 and
        // 1300 ms keep only the first, and a third call at 1600 ms passes.
        if(time - lastPayTime < 500) {
            return;
        }
        // Stored before validation, so a call rejected below still starts a new 500 ms window.
        lastPayTime = time;
        if(userInfo == null) {
            SdkUtils.showToast(Strings.notLoggedIn);
            return;
        }
        if(payParams == null) {
            SdkUtils.showToast(Strings.payParamsEmpty);
            return;
        }
        // Amounts below 0.01 are rejected, so zero and negative amounts never reach the order
        // request.
        if(payParams.amount < 0.01) {
            SdkUtils.showToast(Strings.payAmountTooSmall);
            return;
        }
        Logger.log("call api pay", payParams.toString());
        // Goes straight to payment when no binding is needed or requireBind is 2. Otherwise the
        // bind view shows the required text when requireBind is 1 and the suggested text in other
        // cases.
        if(!userInfo.needsBind() || SdkConfig.getInstance().requireBind == 2){
            payInternal(activity, payParams, listener);
            return;
        }
        BindPhoneView bindPhoneView = new BindPhoneView(activity);
        bindPhoneView.showMessage(SdkConfig.getInstance().requireBind == 1 ? Strings.bindPhoneRequired : Strings.bindPhoneSuggested);
        bindPhoneView.setListener(new PayFloatCallback(this, activity, payParams, listener));
        bindPhoneView.show();
    }
    public final void login(Activity activity, OnLoginListener loginListener) {
        // A pending account from switchTo skips the debounce and init checks; its status is
        // checked through LoginResultHandler instead of opening the login view.
        if (switchUserInfo != null) {
            final DrawableUtil userInfo = this.switchUserInfo;
            LoadingDialog.show(activity);
            SdkApiClient.checkXiaohaoStatus(String.valueOf(userInfo.id),
                new LoginResultHandler(this, userInfo, loginListener, activity));
            return;
        }
        long time = SystemClock.elapsedRealtime();
        if (time - lastLoginTime < 500) {
            return;
        }
        lastLoginTime = time;
        // Stored before the init check, so the deferred replay and showFloatView have an activity.
        this.activity = activity;
        if(!initComplete) {
            Logger.log("request login");
            loginRequested = true;
            this.loginListener = loginListener;
            return;
        }
        Logger.log("call api", "login");
        // Drops any current user and its cached data before a new login view opens.
        this.userInfo = null;
        UserCache.clear();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.close_login"));
        // LoginView is created on the main thread; from any other thread, LoginUiRunnable is
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            checkScreenCompat(this.activity);
            new LoginView(this.activity).setLoginListener(loginListener).show();
        } else new Handler(Looper.getMainLooper()).post(new LoginUiRunnable(this, loginListener));
    }

    private void registerInitHandler() {
        // doInit calls this last, after the session manager has been initialized.
        SessionManager.getInstance().setMessageHandler(new ActivityStateCallback(this));
    }
    /**
     * Registered in the constructor for the sdk.action.crash local broadcast.
     */
    private BroadcastReceiver crashReceiver = new CrashReceiver(this);
    UserInfo userInfo;
    Activity activity;
    private OnLoginListener loginListener;
    /**
     * True while an init request is in flight; doInit returns early while it is set, and
     * InitCallback clears it on either result.
     */
    boolean initializing;
    static void checkScreenCompat(Activity activity) {
        // The tip is shown only when the fullscreen option is on, the app targets API 23 or lower,
        // and the device runs API 29 or newer. The screen must also be landscape, and the full
        // screen size from DensityUtils must exceed the default display size in width or height
        // (e.g. 2400 against 2270 pixels wide).
        boolean notShowList = SdkConfig.isFullscreenOpenEnabled();
        if(!notShowList) return;
        int targetSdk = activity.getApplicationInfo().targetSdkVersion;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if(targetSdk > Build.VERSION_CODES.M) return;
        if(sdkVersion < Build.VERSION_CODES.Q) return;
        int orientation = activity.getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) return;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getSize(outPoint);
        boolean hasNav = DensityUtils.getScreenWidth() > outPoint.x || DensityUtils.getScreenHeight() > outPoint.y;
        if(hasNav){
            new OrientationTipDialog(activity).show();
        }
    }
    /**
     * Account chosen by switchTo; while it is non-null, login uses it instead of the login view,
     * and logout clears it.
     */
    DrawableUtil switchUserInfo;
    /**
     * Instance field initializers such as skipInitCodes and crashReceiver run before this body, so
     * both are ready here.
     */
    public CoreApi(Context context) {
        // Channel ids for which init skips the tip dialog.
        skipInitCodes.add("63010");
        skipInitCodes.add("63099");
        instance = this;
        userInfo = null;
        Log.i("3733-version", "sdk core version:" + VersionConfig.getInstance().versionCode);
        AccountStore.restoreFromBackup(context);
        Version updateVersion = SDKUtil.getUpdateLibVersion(context);
        Log.i("3733-version", "sdk update version(now):" + (updateVersion == null ? "null" : updateVersion.versionCode));
        Log.i("3733-version", "sdk update version(update to):" + 51);
        // Copies the bundled update.jar into the private libs directory when no update library
        // version is found or its version code is below 51. A newer version is only recorded in
        // preferences.
        if (updateVersion == null) {
            File dirFile = context.getDir("libs", Context.MODE_PRIVATE);
            BitmapLoader.copyResource("/com/c3733/sdk/core/resource/jars/update.jar", dirFile.getAbsolutePath() + "/update.jar");
        } else {
            PreferenceHelper.write(GameSDK.defaultSDK().getActivityContext(), "debug_data", "update_version(now)", updateVersion.versionCode);
            if (updateVersion.versionCode < 51) {
                File dirFile = context.getDir("libs", Context.MODE_PRIVATE);
                BitmapLoader.copyResource("/com/c3733/sdk/core/resource/jars/update.jar", dirFile.getAbsolutePath() + "/update.jar");
            }
        }
        LightBroadcastManager.getInstance().registerReceiver(crashReceiver, new IntentFilter("sdk.action.crash"));
        loginRequested = false;
        PrefStore.getInstance().init(context);
    }

    boolean initSucceeded = false;
    final void doInit(){
        // Prevents a second run while a request is pending; InitCallback resets the flag.
        if (initializing) {
            return;
        }
        initializing = true;
        initComplete = false;
        TrackerManager.getInstance().init();
        FloatManager.getInstance().init(GameSDK.defaultSDK().getActivityContext());
        SessionState.getInstance().clear();
        Logger.log("SDK params", SDKParam.getInstance().getParams());
        Logger.log("core init", "execute");
        Log.i("3733-from", "core—from:" + "3");
        initSucceeded = false;

        SessionManager.getInstance().init();
        // Exceptions and errors from the device identifier call are printed and ignored, so init
        // continues.
        try {
            DeviceIdentifier.a(GameSDK.defaultSDK().getActivityContext());
        } catch (Exception e) {
            e.printStackTrace();
        } catch(Throwable e){
            e.printStackTrace();
        }
        // The result arrives asynchronously, so the trackers, exception reporter and handler below
        // start without waiting for it.
        SdkApiClient.initSdk(new InitCallback(this));
        AppStatsTracker.getInstance().start();
        ExceptionReporter.getInstance().install();
        ExceptionReporter.getInstance().submit();
        registerInitHandler();
    }



    public static UserInfo getUserInfo() {
        Logger.debug("getUserInfo");
        // Returns null when no instance can be resolved or nobody is logged in; isLogin relies on
        // this.
        if (instance == null) {
            instance = CoreApi.getCoreApi();
        }
        return instance == null ? null : instance.userInfo;
    }

    public static void loginSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            Logger.log("loginSuccess", userInfo.toString());
        }
        if (instance == null) {
            instance = CoreApi.getCoreApi();
        }
        if (instance != null) {
            instance.userInfo = userInfo;
        }



        // Device identifiers are submitted only when tracking is enabled in SdkConfig.
        SdkConfig cfg = SdkConfig.getInstance();
        if(cfg.accessTrackingIo) {
            try {
                String androidId = DeviceIdentifier.c(GameSDK.defaultSDK().getActivityContext());
                String imei = DeviceIdentifier.b(GameSDK.defaultSDK().getActivityContext());
                String oaid = DeviceIdentifier.d(GameSDK.defaultSDK().getActivityContext());
                // On API 29 and newer, androidId is kept unless it is empty. Below API 29 it is
                // always replaced by imei, or by oaid when imei is empty. For example, on API 30
                // with empty androidId and imei, oaid is sent as the first value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = TextUtils.isEmpty(imei) ? oaid : imei;
                    }
                } else {
                    androidId = TextUtils.isEmpty(imei) ? oaid : imei;
                }
                SdkApiClient.submitUserInfo(androidId, imei, oaid, new UserInfoSubmitCallback());
            }catch(Exception e){
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }


    }
    public static void onEnterGame() {
        showFloat();
        CoreApi coreApi = CoreApi.getCoreApi();
        Logger.log("noticeCertification");
        if(coreApi.certificationCallbackTarget == null || coreApi.userInfo == null) Logger.log("certCallback or userInfo is null");
        else try {
            // getDeclaredMethod finds only a certificationCallback(boolean, String) declared in
            // the target's own class, not an inherited one; any reflection failure is printed and
            // skipped.
            Method method = coreApi.certificationCallbackTarget.getClass().getDeclaredMethod("certificationCallback", boolean.class, String.class);
            boolean certed=false;
            String certInfo = null;
            certInfo = coreApi.userInfo.certification;
            // certed is true for any non-empty certification string; a null string is passed on as
            // empty.
            if(!SdkUtils.isNullOrEmpty(certInfo)) certed = true;
            Logger.log("certificationCallback", certed + ":" + certInfo);
            if(certInfo == null) certInfo = "";
            method.invoke(coreApi.certificationCallbackTarget, certed, certInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkApiClient.checkUnderagePop(false, 0, new ForceUpdateCallback());

        if(!SdkUtils.isFlagEnabled()) PlayTimeTracker.getInstance().start();
        List list = ActivityRepository.getInstance().getActiveNews();
        // Joins the ids of at most the first three active news items, each followed by a comma.
        // For example, ids 5, 7, 9, 11 give "5,7,9,"; i is incremented before the check, so the
        // loop stops on the fourth item.
        if(list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();
            int i = 0;
            StringBuilder sb = new StringBuilder();
            while(iterator.hasNext()) {
                i ++;
                if(i> 3) break;
                NewsItem item = (NewsItem) iterator.next();
                sb.append(item.newsId + ",");
            }
            String prev = SdkConfig.getShowedActivityIds();
            // The dialog is shown only when this list differs from the stored one, so the same
            // items are shown once until the list changes.
            if(!sb.toString().equals(prev)) {
                SdkConfig.setShowedActivityIds(sb.toString());
                CoreApi.getCoreApi().setHasShowedActivities(true);
                new SimpleNoticeDialog(GameSDK.defaultSDK().getActivityContext())
                        .setCallback(new DialogConfirmListener())
                        .show();
            }
        }
        list = ActivityRepository.getInstance().getRewards();
        // Uses the same first-three id list and change check as the news block, with the string
        // stored separately for rewards.
        if(list != null && !list.isEmpty()) {
            int i = 0;
            StringBuilder sb = new StringBuilder();
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                i ++;
                if(i >3) break;
                BannerBean item = (BannerBean) iterator.next();
                sb.append(item.id + ",");
            }
            String prev = SdkConfig.getShowedNoticeIds();
            if(!sb.toString().equals(prev)) {
                SdkConfig.setShowedNoticeIds(sb.toString());
                CoreApi.getCoreApi().setHasShowedNotices(true);
                new NoticeDialog(GameSDK.defaultSDK().getActivityContext())
                        .setCallback(new DialogCancelListener())
                        .show();
            }
        }
        // Requests the ad and coupon pop-up data on every game entry; PopAdCallback handles the
        // answer.
        SdkApiClient.getAdAndCoupon(new PopAdCallback());
    }
    public final void logout() {
        // Reports offline, stops play-time tracking unless the flag is on, removes the float view,
        // and clears the cached user records and any pending switched account.
        Logger.log("call api", "logout");
        SdkApiClient.reportOffline(null);
        switchUserInfo = null;
        if(!SdkUtils.isFlagEnabled()) PlayTimeTracker.getInstance().stop();
        hideFloatView();
        UserCache.clear();
        UserInfo.clear();
        userInfo = null;
    }
    final void hideFloatView(){
        Logger.log("call api", "hideFloatView");
        WindowController.getInstance().hide();
        // Works with no float view present; the view is destroyed and dropped, so the next
        // showFloatView builds a new one.
        if (floatView != null) {
            floatView.destroy();
        }
        floatView = null;
    }
    public static void showCancelDialog() {
        new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext())
                .showConfirmWithCancel(Strings.cancelDialogTitle, Strings.cancelDialogMessage, Strings.cancelDialogPositive, Strings.cancelDialogNegative, new LogoutOnlyCallback());
    }
    public final void exit(Activity activity, OnExitListener listener) {
        Logger.log("call api", "exit");
        // Suggests binding before exit under the same condition as pay, but always with the
        // suggested text; ExitFloatCallback receives the activity and listener to continue.
        if(userInfo != null && userInfo.needsBind() && SdkConfig.getInstance().requireBind != 2) {
            BindPhoneView bindPhoneView = new BindPhoneView(activity);
            bindPhoneView.showMessage(Strings.bindPhoneSuggested);
            bindPhoneView.setListener(new ExitFloatCallback(this, activity, listener));
            bindPhoneView.show();
        }else{
            exitWithDialog(activity, listener);
        }
    }
    ExitDialog exitDialog;
    final void exitWithDialog(Activity activity, OnExitListener listener){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The dialog is built once, with the first activity seen on the main thread; later
            // calls reuse it and only replace its listener.
            if (exitDialog == null) exitDialog = new ExitDialog(activity);
            exitDialog.setExitListener(listener);
            exitDialog.show();
        } else {
            new Handler(Looper.getMainLooper()).post(new ExitDialogRunnable(this, activity, listener));
        }
    }
    public static void showFloat() {
        // Static wrappers here and in hideFloat resolve the instance first and do nothing when
        // none is found.
        if (instance == null) {
            instance = CoreApi.getCoreApi();
        }
        if (instance != null) {
            instance.showFloatView();
        }
    }
    public static void hideFloat() {
        if (instance == null) {
            instance = CoreApi.getCoreApi();
        }
        if (instance != null) {
            instance.hideFloatView();
        }
    }
    private List skipInitCodes =  new ArrayList();
    public static boolean isLogin() {
        return getUserInfo() != null;
    }
    public static CoreApi getCoreApi() {
        Logger.log("get core api");
        // Resolved once through GameSDK.extend with EXTEND_GET_CORE_API, which extend in this
        // class answers with itself; the result is cached in instance.
        if (instance == null) {
            instance = (CoreApi) GameSDK.defaultSDK().extend(EXTEND_GET_CORE_API);
        }
        return instance;
    }
    public static SDKParam getSDKParam() {
        Logger.warn("getSDKParam");
        return SDKParam.getInstance();
    }
    public static void logoutWithAuth() {
        // Resetting reserved lets showForceDialog show again. After broadcasting c_f_c and turning
        // off auto-login, LogoutTask logs out 500 ms later on the main thread.
        SdkConfig.getInstance().reserved = false;
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("c_f_c"));
        SdkConfig.setAutoLogin(false);
        new Handler(Looper.getMainLooper()).postDelayed(new LogoutTask(), 500);
    }
    final void payInternal(Activity activity, PayParams payParams, OnPaymentListener listener) {
        // The amount is passed through SessionState before storing. The listener and params are
        // kept for the static result callbacks and getParams.
        payParams.amount = SessionState.getInstance().valueOr(payParams.amount);
        paymentListener = listener;
        this.payParams = payParams;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startPayment(activity);
        } else {
            new Handler(Looper.getMainLooper()).post(new ActivityRunnable(this, activity));
        }
    }
    final void startPayment(Activity activity) {
        // The activity goes to PayOrderCallback for the next step; exceptions from the dialog or
        // the request are logged, not rethrown.
        try {
            LoadingDialog.show(activity);
            SdkApiClient.payOrder(payParams, new PayOrderCallback(this, activity));
        } catch (Exception e) {
            Logger.warn(e);
        }
    }
    PayParams payParams;
    public static void payCancel() {
        if (instance == null) {
            instance = CoreApi.getCoreApi();
        }
        if (instance != null) {
            instance.notifyPayCancel();
        }
    }
    final void notifyPayCancel() {
        Logger.log("PayCancel");
        if(paymentListener != null) paymentListener.payCancel();
    }
    public static void paySuccess(String msg) {
        if (instance == null) {
            instance = CoreApi.getCoreApi();
        }
        if (instance != null) {
            Logger.log("PaySuccess", msg);
            if(instance.paymentListener != null) {
                PaymentInfo paymentInfo = new PaymentInfo();
                // Reports the amount from the params last stored by payInternal, together with the
                // server message.
                paymentInfo.amount = instance.payParams.amount;
                paymentInfo.msg = msg;
                instance.paymentListener.paySuccess(paymentInfo);
            }
        }
    }
    public static void payError(String msg) {
        if (instance == null) {
            instance = CoreApi.getCoreApi();
        }
        if (instance != null) {
            Logger.log("PayError", msg);
            if(instance.paymentListener != null) instance.paymentListener.payError(msg);
        }
    }
    public final Object extend(String action, Object... params) {
        Logger.log("call api extend", action);
        // Null or empty actions, and every action not handled below (including submit_role_info),
        // return null.
        if (SdkUtils.isNullOrEmpty(action)) {
            return null;
        }
        if (EXTEND_GET_CORE_API.equals(action)) {
            return this;
        }
        if (EXTEND_CERTIFICATION.equals(action)) {
            if (params != null && params.length != 0) {
                // Only the first parameter is kept; onEnterGame calls certificationCallback on it
                // by reflection.
                certificationCallbackTarget = params[0];
            }
        }else if(EXTEND_SUBMIT_EXCEPTION.equals(action)) {
            ExceptionReporter.getInstance().submit();
        }
        return null;
    }
    public static void showForceDialog(String message, String balance, boolean forced, boolean isForce) {
        // Once a forced dialog is requested, reserved stays set and every later call returns here
        // until logoutWithAuth resets it; the flag is set even when no activity is available
        // below.
        if(SdkConfig.getInstance().reserved) return;
        if(forced) SdkConfig.getInstance().reserved = true;
        Activity act = (Activity) GameSDK.defaultSDK().getActivityContext();
        if (act == null) return;
        if (!act.isFinishing()) {
            // isForce shows one button with ConfirmLogoutCallback; otherwise two buttons are shown
            // with AuthLogoutCallback, and forced changes the button text.
            if (isForce) {
                ConfirmDialogView view = new ConfirmDialogView(act);
                view.setContentGravity(Gravity.LEFT);
                view.showFull(message, balance,
                    forced ? Strings.forceButtonText : Strings.defaultButtonText, "",
                    false, new ConfirmLogoutCallback(forced, isForce));
            } else {
                ConfirmDialogView dialog = new ConfirmDialogView(act);
                dialog.setContentGravity(Gravity.LEFT);
                dialog.showFull(message, balance,
                    Strings.leftButtonText, forced ? Strings.forceButtonText : Strings.rightButtonText,
                    false, new AuthLogoutCallback(forced, isForce));
            }
        }
    }
    private void showFloatView() {
        Logger.log("call api", "showFloatView");
        WindowController.getInstance().attach(activity).show();
        // The ball is created only after the activity field is set by login, but it is built on
        // the SDK's current activity context, not on that field.
        if (floatView == null && activity != null) {
            floatView = new FloatBallView((Activity) GameSDK.defaultSDK().getActivityContext());
            floatView.create();
        }
        if (floatView != null) {
            floatView.show();
        }
    }
    final void showAgreementOrInit(){
        // Asks for agreement through PermissionGuideView when it was not accepted and the flag is
        // off; accepting runs doInit through AgreementAcceptListener.
        if(!SdkConfig.isAgreementAccepted() && !SdkUtils.isFlagEnabled()){
            PermissionGuideView permissionGuideView = new PermissionGuideView(GameSDK.defaultSDK().getActivityContext());
            permissionGuideView.show(new AgreementAcceptListener(this));
        }else{
            doInit();
        }
    }
    public final void initFailure(){
        // Drops a pending login without replaying it and still marks init complete, so later login
        // calls open the login view directly.
        if(loginRequested) {
            loginRequested = false;
            LoadingDialog.dismiss();
        }
        initComplete = true;
    }
    public final void onInitComplete(){
        Logger.log("core init", "complete");
        initComplete = true;
        // Replays a deferred login with the activity and listener stored when it was deferred,
        // before loading game detail, lists and notices.
        if(loginRequested) {
            loginRequested = false;
            LoadingDialog.dismiss();
            // The deferred call started the 500 ms debounce; the replay must not fall into it.
            lastLoginTime = SystemClock.elapsedRealtime() - 500;
            login(activity, loginListener);
        }
        SdkApiClient.getGameDetail();
        SdkApiClient.getToutiaoList();
        SdkApiClient.getNoticeSdk();
        SdkApiClient.loadNotice(GameSDK.defaultSDK().getActivityContext());
        // Play-time tracking starts here when the flag is on; otherwise onEnterGame starts it.
        if(SdkUtils.isFlagEnabled()) PlayTimeTracker.getInstance().start();
    }


    public final boolean isHasShowedActivities() {
        return hasShowedActivities;
    }

    public final boolean isHasShowedNotices() {
        return hasShowedNotices;
    }

    public final PayParams getParams() {
        return payParams;
    }

    public final OnPaymentListener getPayListener() {
        return paymentListener;
    }

    public final void setHasShowedActivities(boolean hasShowedActivities) {
        this.hasShowedActivities = hasShowedActivities;
    }

    public final void setHasShowedNotices(boolean hasShowedNotices) {
        this.hasShowedNotices = hasShowedNotices;
    }
    public final void submitRoleInfo(RoleInfo roleInfo){
        // Does nothing when no user is logged in.
        if(userInfo == null) return;
        SdkApiClient.reportRoleInfo(roleInfo, new PassThroughCallback(this));
    }

    public final void switchTo(DrawableUtil user){
        // Ignores null users and id 0. The account is kept for the next login, auto-login is
        // turned off, and LogoutRunnable is posted after 500 ms.
        if(user != null && user.id != 0){
            switchUserInfo = user;
            Logger.log("switchTo", "logout");
            FloatMenuView.sendShowBroadcast();
            SdkConfig.setAutoLogin(false);
            new Handler(Looper.getMainLooper()).postDelayed(new LogoutRunnable(this), 500);
        }
    }
}
