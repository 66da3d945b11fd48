/*
 * Serves as the JavaScript bridge for the payment page hosted by a PaymentActivity. Through it,
 * the page reads session and device facts, moves within its WebView and reports the payment
 * outcome. Outcome calls (paySuccess, payError, cancelPay, close, queryOrder) report to CoreApi
 * and then call activity.close(false), while back closes with true only when the WebView has no
 * history left. Payment actions share the activity's payParams object: queryOrder may overwrite
 * its order_id and startWechatPay its pay_params before the posted work reads it. A Handler
 * created in the constructor moves UI work off the WebView's bridge thread.
 */
package com.c3733.sdk.core.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.VersionConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.channel.WechatPay;
import com.c3733.sdk.core.ui.pay.dialog.PaySuccessDialog;
import com.c3733.sdk.core.ui.pay.page.PayWebPage;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.MailUtils;
import com.c3733.sdk.core.util.SdkLog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.widget.dialog.SlidePanelDialog;
import com.c3733.sdk.params.PayParams;

import org.json.JSONObject;

public class ClientJSInterface {
WebView webView;
    /**
     * Source of the Activity for dialogs and launches, of the shared payParams, and of close,
     * reload, showView and noticeWechatPay.
     */
    PaymentActivity activity;

    /**
     * Bound to the Looper of the constructing thread; every posted runnable below runs there, so
     * UI work relies on construction on the main thread.
     */
    private Handler handler;

    public ClientJSInterface(PaymentActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        handler = new Handler();
    }

    @JavascriptInterface
    public void back() {
        SdkLog.log("back");
        handler.post(new Runnable() {
            @Override
            public void run() {
                    // Walks back through WebView history first. Only when nothing is left does it
                    // close the activity, passing true where every outcome call passes false.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        activity.close(true);
                    }
            }
        });
    }

    @JavascriptInterface
    public void cancelPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reports the cancel to CoreApi before closing, the same two steps as close().
                CoreApi.payCancel();
                activity.close(false);
            }
        });
    }

    @JavascriptInterface
    public void cardPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @JavascriptInterface
    public boolean checkInstall(String packageName) {
        // Answers synchronously on the bridge thread, using the payment activity's context.
        return AppChecker.checkInstall(activity.getActivity(), packageName);
    }

    @JavascriptInterface
    public void close() {
        SdkLog.log("close window");
        handler.post(new Runnable() {
            @Override
            public void run() {
                    // Unlike the box bridge, closing here counts as a cancelled payment, so
                    // payCancel is reported before the activity closes.
                    CoreApi.payCancel();
                    activity.close(false);
            }
        });
    }

    @JavascriptInterface
    public void close(boolean back) {
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @JavascriptInterface
    public void dismissLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
            }
        });
    }

    @JavascriptInterface
    public String getAuthInfo() {
        // Same keys as the box bridge minus the activity details. A failure while filling is
        // logged and the partial JSON is still returned.
        JSONObject json = new JSONObject();
        try {
                json.put("channel", UserInfo.getChannel());
                //是否是测试模式
                json.put("isTest", SdkLog.isTest);
                //token
                json.put("token", getToken());
                json.put("uuid", SdkConfig.getUuid());
                json.put("versionCode", VersionConfig.getInstance().versionCode);
        } catch (Exception e) {
            SdkLog.logError(e);
        }
        String rs = json.toString();
        SdkLog.log("getAuthInfo");
        return rs;
    }

    @JavascriptInterface
    public String getFrom() {
        SdkLog.log("getFrom");
        return "3";
    }

    @JavascriptInterface
    public String getGameId() {
        return SdkConfig.getInstance().gameId;
    }

    @JavascriptInterface
    public String getModel() {
        SdkLog.log("getModel");
        return Build.MODEL;
    }

    @JavascriptInterface
    public long getSubUserId() {
        // Same fallback chain as the box bridge: a non-zero subUserId, else the session id, else
        // 0.
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.subUserId != 0)
                return userInfo.subUserId;
            if (userInfo.session != null) {
                return userInfo.session.id;
            }
        }
        return 0L;
    }

    @JavascriptInterface
    public String getToken() {
        UserInfo userInfo = CoreApi.getUserInfo();
        SdkLog.log("getToken");
        // No user gives an empty string; a user with a null token gives null.
        return userInfo != null ? userInfo.token : "";
    }

    @JavascriptInterface
    public void goToBoxRoleDetail(String gameId) {
        UserInfo.openBoxRoleDetail(GameSDK.defaultSDK().getActivityContext(), gameId);
    }

    @JavascriptInterface
    public void goToGame(String gameId) {
        Context context = GameSDK.defaultSDK().getContext();
        if (context != null) {
            SdkLog.log("goToGame", gameId);
            UserInfo.openGameBoxGame(context, gameId, 0);
        }

    }

    @JavascriptInterface
    public void goToPlatformCoin() {
        // A null activity makes this a no-op. On the main thread it reads the platform-coin URL.
        // An empty URL only shows a toast; otherwise a SlidePanelDialog shows the page and reloads
        // the payment activity when the panel is dismissed.
        if (activity != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This local shadows the field, so the outer PaymentActivity is reached
                    // through ClientJSInterface.this.
                    Activity activity = ClientJSInterface.this.activity.getActivity();
                    String url = MessageUnreadCount.getPlatCoinUrl();
                    String title = Strings.PLATFORM_COIN_TITLE;
                    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ClientJSInterface.this.activity.reload();
                        }
                    };
                    if (SdkUtils.isNullOrEmpty(url)) {
                        SdkUtils.showToast(Strings.PLATFORM_COIN_URL_EMPTY);
                    } else {
                        SlidePanelDialog slidePanelDialog = new SlidePanelDialog(activity);
                        slidePanelDialog.show(url, title, onDismissListener);
                    }
                }
            });
    }

    @JavascriptInterface
    public String init() {
        JSONObject json = new JSONObject();
        try {
            json.put("verify", SdkLog.isTest ? 1 : 1);
        } catch (Exception e) {
            SdkLog.logError(e);
        }
        return json.toString();
    }

    @JavascriptInterface
    public void logout() {
        GameSDK.defaultSDK().logout();
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        try {
            SdkLog.log("open app", packageName);
            // A package with no launch intent gives null here, so the next line throws and the
            // catch shows the failure toast. setPackage pins the intent to the requested package
            // whenever the name is non-empty.
            Intent intent = activity.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!SdkUtils.isNullOrEmpty(packageName))
                intent.setPackage(packageName);
            activity.getActivity().startActivity(intent);
        } catch (Exception e) {
            SdkUtils.showToast(Strings.OPEN_APP_FAILED);
            SdkLog.logError(e);
        }
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        SdkLog.log("openInBrowser", url);
        openUrl(url);
    }

    @JavascriptInterface
    public void openInNewWindow(String url) {
    }

    @JavascriptInterface
    public void openUrl(String url) {
        openUrl(url, null);
    }

    @JavascriptInterface
    public void openUrl(String url, String pkgName) {
        // AppChecker receives the payment activity as its context; a null package name leaves the
        // target to it.
        AppChecker.openUrl(activity.getActivity(), url, pkgName);
    }

    @JavascriptInterface
    public void openWindow(String url) {
        // A null title keeps whatever title PayWebPage starts with.
        openWindow(url, null);
    }

    @JavascriptInterface
    public void openWindow(final String url, final String title) {
        SdkLog.log("open window", title + ":" + url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Opens the URL as a new PayWebPage inside the same activity. The title bar is
                // hidden and the optional title set, then the view is shown before the URL loads.
                PayWebPage iPage = new PayWebPage(activity);
                iPage.hideTitleBar();
                if (title != null)
                    iPage.setTitle(title);
                activity.showView(iPage);
                iPage.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void payError() {
        payError(Strings.PAY_FAILED);
    }

    @JavascriptInterface
    public void payError(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the empty string falls back to the default text; a null message is passed
                // on as is. Example: payError("") reports Strings.PAY_FAILED, while
                // payError("timeout") reports "timeout". The activity closes in both cases.
                if ("".equals(msg)) {
                    CoreApi.payError(Strings.PAY_FAILED);
                } else {
                    CoreApi.payError(msg);
                }
                activity.close(false);
            }
        });
    }

    @JavascriptInterface
    public void paySuccess() {
        paySuccess(Strings.PAY_SUCCESS);
    }

    @JavascriptInterface
    public void paySuccess(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same fallback rule as payError: "" becomes Strings.PAY_SUCCESS, and any other
                // value, null included, is reported unchanged before closing.
                CoreApi.paySuccess("".equals(msg) ? Strings.PAY_SUCCESS : msg);
                activity.close(false);
            }
        });
    }

    @JavascriptInterface
    public void ptbPay() {
        // The script calls in on the WebView's bridge thread; the loading dialog needs the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ptbPayOnMain();
            }
        });
    }

    /**
     * Shows a loading dialog and pays with the activity's payParams; both callback paths dismiss
     * the dialog. A successful response shows PaySuccessDialog with the server message. A
     * non-success response or a network failure only toasts. In every case the activity stays open
     * and nothing is reported to CoreApi.
     */
    private void ptbPayOnMain() {
        LoadingDialog.show(activity.getActivity(), Strings.PTB_PAYING);
        SdkApiClient.payPtb(activity.payParams, new ResultCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialog.dismiss();
                if (response.isSuccess()) {
                    PaySuccessDialog paySuccessDialog = new PaySuccessDialog(activity);
                    paySuccessDialog.setSuccessMessage(response.getMessage());
                    paySuccessDialog.show();
                } else {
                    SdkUtils.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                LoadingDialog.dismiss();
                SdkUtils.showToast(Strings.PTB_PAY_FAILED);
            }
        });
    }

    @JavascriptInterface
    public void queryOrder() {
        queryOrder(null);
    }

    @JavascriptInterface
    public void queryOrder(String order_id) {
        // Changes the shared payParams in place on the bridge thread. A non-empty order_id
        // overwrites the stored one, and a null or empty one keeps it. The posted runnable reads
        // the same object, so the query uses the updated id.
        PayParams params = activity.payParams;
        if (!SdkUtils.isNullOrEmpty(order_id)) {
            params.order_id = order_id;
        }
        SdkLog.log("queryOrder", params.order_id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(activity.getActivity(), Strings.QUERYING_ORDER);
                SdkApiClient.queryOrder(activity.payParams, new ResultCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        LoadingDialog.dismiss();
                        if (response.isSuccess()) {
                            try {
                                JSONObject jsonObject = response.getJSONObject("a");
                                String status = jsonObject.getString("status");
                                // Only status "2" reports success; any other value reports
                                // failure. A missing "a" object or "status" key throws into the
                                // catch, which also reports failure. Every branch, including a
                                // non-success response, closes the activity.
                                if ("2".equals(status)) {
                                    CoreApi.paySuccess(Strings.PAY_SUCCESS);
                                } else {
                                    CoreApi.payError(Strings.PAY_FAILED);
                                }
                                activity.close(false);
                            } catch (Exception e) {
                                SdkLog.logError(e);
                                CoreApi.payError(Strings.PAY_FAILED);
                                activity.close(false);
                            }
                        } else {
                            CoreApi.payError(response.getMessage());
                            activity.close(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Network failure: dismiss the dialog, report the default failure and
                        // close, just like an unparseable response.
                        LoadingDialog.dismiss();
                        CoreApi.payError(Strings.PAY_FAILED);
                        activity.close(false);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public int sdkVersionCode() {
        return VersionConfig.getInstance().versionCode;
    }

    @JavascriptInterface
    public String sdkVersionName() {
        return VersionConfig.getInstance().versionName;
    }

    @JavascriptInterface
    public void sendEmail(String email) {
        // Only the recipient comes from the page; subject and body are empty.
        MailUtils.sendEmail(activity.getActivity(), email, "", "");
    }

    @JavascriptInterface
    public void sendOpen(boolean open) {
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        // Delegates with a null caption to the overload below.
        showLoadingDialog(null);
    }

    @JavascriptInterface
    public void showLoadingDialog(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(activity.getActivity(), text);
            }
        });
    }

    @JavascriptInterface
    public void showSuccessDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the default success text only; unlike paySuccess, it reports nothing to
                // CoreApi and leaves the activity open.
                PaySuccessDialog paySuccessDialog = new PaySuccessDialog(activity);
                paySuccessDialog.setSuccessMessage(Strings.PAY_SUCCESS);
                paySuccessDialog.show();
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Goes through SdkUtils, so no context is passed here.
                SdkUtils.showToast(text);
            }
        });
    }

    @JavascriptInterface
    public void startWechatPay(String payParams) {
        // The page's string is stored into the shared payParams on the bridge thread before
        // posting, so the WechatPay built on the main thread reads it from the same object. After
        // that dialog is shown, the activity is told through noticeWechatPay.
        activity.payParams.pay_params = payParams;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PayParams params = activity.payParams;
                SdkLog.logInfo("pay channel", "wechat_pay");
                WechatPay wechatPay = new WechatPay(activity, params);
                wechatPay.show();

                activity.noticeWechatPay();
            }
        });
    }

    @JavascriptInterface
    public void updateSession() {
    }
}
