/*
 * Exposes native SDK functions to JavaScript in a WebView page. The page can read session and
 * device facts (token, channel, sub-user id, model, SDK version). It can also ask the app to close
 * the hosting Activity, show or dismiss a loading dialog, show a toast, open apps, URLs, mail or
 * WeChat, or jump to game screens. Most actions use the Context from the page object, while some
 * use the SDK's global contexts. UI work is posted to a Handler created in the constructor,
 * because WebView invokes these methods off the main thread. The four-argument constructor adds
 * activity details that getAuthInfo then includes in its JSON.
 */
package com.c3733.sdk.core.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.VersionConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.MailUtils;
import com.c3733.sdk.core.util.SdkLog;
import com.c3733.sdk.core.util.UserInfo;

import org.json.JSONObject;

public class BoxJSBradge{
    /** The page hosting the bridge. */
    public interface BoxJSInterface {
        Context getContext();
    }

    BoxJSInterface jsInterface;
    /**
     * Bound to the Looper of the thread that constructs the bridge, so every posted runnable runs
     * there; the UI work inside them depends on that being the main thread.
     */
    private Handler handler;

    /**
     * Public and written only by sendOpen from the page; nothing in this class reads it.
     */
    public boolean isOpen;
    /**
     * True only when built with the four-argument constructor; it gates the three activity fields
     * in getAuthInfo.
     */
    private boolean hasGameInfo;
    private int activityId;
    private String activityTitle;
    private String gameName;

    public BoxJSBradge(BoxJSInterface jsInterface) {
        this.jsInterface = jsInterface;
        handler = new Handler();
    }

    public BoxJSBradge(BoxJSInterface jsInterface, int activityId, String activityTitle, String gameName) {
        this.jsInterface = jsInterface;
        handler = new Handler();
        this.hasGameInfo = true;
        this.activityId = activityId;
        this.activityTitle = activityTitle;
        this.gameName = gameName;
    }

    @JavascriptInterface
    public boolean checkInstall(String packageName) {
        // Runs synchronously on the bridge thread and returns AppChecker's answer straight to the
        // script.
        return AppChecker.checkInstall(jsInterface.getContext(), packageName);
    }

    @JavascriptInterface
    public void close() {
        SdkLog.log("close window");
        // Finishing an Activity has to happen on the main thread, hence the post; the script call
        // returns before the window actually closes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((Activity) jsInterface.getContext()).finish();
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
        // Builds one JSON string for the page. The token comes from getToken, so it is empty when
        // there is no user. Any exception while filling is logged and swallowed, so the caller
        // gets the keys added before the failure, at worst "{}".
        JSONObject json = new JSONObject();
        try {
            //渠道号
            json.put("channel", UserInfo.getChannel());
            //是否是测试模式
            json.put("isTest", SdkLog.isTest);
            //token
            json.put("token", getToken());
            json.put("uuid", SdkConfig.getUuid());
            json.put("versionCode", VersionConfig.getInstance().versionCode);

            // Example: a bridge built with activityId 12 adds "activityId":12 plus the title and
            // game name; the one-argument constructor leaves these three keys out entirely.
            if (hasGameInfo) {
                json.put("activityId", activityId);
                json.put("activityTitle", activityTitle);
                json.put("gameName", gameName);
            }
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
        // Constant answer that does not depend on any session state.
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
        // Picks the first available id: a non-zero subUserId, else the session id, else 0 when
        // there is no user info or no session. Example: subUserId 0 with session id 55 returns 55.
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
        // No user yields an empty string; a user whose token is null still passes null through.
        return userInfo != null ? userInfo.token : "";
    }

    @JavascriptInterface
    public void goToBoxRoleDetail(String gameId) {
        // Uses the SDK-wide activity context rather than the page's context.
        UserInfo.openBoxRoleDetail(GameSDK.defaultSDK().getActivityContext(), gameId);
    }

    @JavascriptInterface
    public void goToGame(String gameId) {
        Context context = GameSDK.defaultSDK().getContext();
        // Does nothing, without logging, when the SDK has no context yet.
        if (context != null) {
            SdkLog.log("goToGame", gameId);
            UserInfo.openGameBoxGame(context, gameId, 0);
        }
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
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher entry. The exception on the next line then lands in the catch, which shows
            // the failure toast. NEW_TASK lets the launch work from a non-Activity context.
            Intent intent = jsInterface.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jsInterface.getContext().startActivity(intent);
        } catch (Exception e) {
            SdkUtils.showToast(Strings.OPEN_APP_FAILED);
            SdkLog.logError(e);
        }
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        SdkLog.log("openInBrowser", url);
        // Same path as openUrl with no package name, so AppChecker decides how the URL is opened.
        openUrl(url);
    }

    @JavascriptInterface
    public void openInNewWindow(String title) {
    }

    @JavascriptInterface
    public void openUrl(String url) {
        // A null package name leaves the choice of target to AppChecker.
        openUrl(url, null);
    }

    @JavascriptInterface
    public void openUrl(String url, String pkgName) {
        AppChecker.openUrl(jsInterface.getContext(), url, pkgName);
    }

    @JavascriptInterface
    public void openWechat() {
        // Looks up the WeChat launcher entry and returns silently if the app is absent. Otherwise
        // it starts a fresh MAIN/LAUNCHER intent aimed at that component in a new task, like a
        // home-screen launch.
        PackageManager packageManager = GameSDK.defaultSDK().getActivityContext().getPackageManager();// 获取packagemanager
        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            return;
        }
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setComponent(intent.getComponent());
        GameSDK.defaultSDK().getActivityContext().startActivity(mainIntent);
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
        MailUtils.sendEmail(jsInterface.getContext(), email, "", "");
    }

    @JavascriptInterface
    public void sendOpen(boolean open) {
        this.isOpen = open;
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted because dialogs must be created on the main thread; the text-taking
                // overload below does the same with a caption.
                LoadingDialog.show(jsInterface.getContext());
            }
        });
    }

    @JavascriptInterface
    public void showLoadingDialog(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(jsInterface.getContext(), text);
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the page's context directly; ClientJSInterface shows its toasts through
                // SdkUtils instead.
                Toast.makeText(jsInterface.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void updateSession() {
    }
}
