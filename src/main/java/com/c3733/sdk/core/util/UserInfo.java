/*
 * Holds one login's account data and gathers static entry points around it: channel lookup, SDK
 * activity launches, web dialogs and links into a companion box app. An instance comes from a
 * login response, from a saved JSONObject with the same five keys toJson writes, or empty with
 * only game set from the channel. isGuestAccount and needsBind consult the profile singleton from
 * the bean package before this object's own fields. Every box opener first checks
 * SdkConfig.isBoxBlocked, then whether the box package is installed, in two cases its version
 * code, and asks AppChecker to download the box when it is missing.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.Coupon;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.SessionManager;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.widget.dialog.WebViewDialog;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserInfo {
    /**
     * Set from the response's "c" field; read by isGuestAccount, needsBind and toString.
     */
    public boolean bound;
    public String openId;
    public String sessionKey;
    public int loginType;
    public String platform;
    public String userId;
    public String token;
    public String username;
    public String password;
    public String sign;
    public String accessToken;
    public String game;
    public String avatar;
    public DrawableUtil session;
    public long uid;
    public String certification;
    public String success;
    public String nickname;
    public String mobile;
    public String phoneCode;
    public String phoneSegment1;
    public String phoneSegment2;
    public String birthday;
    public String appName;
    public String signKey;
    public boolean newUser;
    public boolean loggedIn;
    public boolean needSave;
    public int subUserId;

    public UserInfo() {
        game = AppChecker.getChannel(GameSDK.defaultSDK().getContext());
    }

    public UserInfo(ApiResponse json) {
        // userId and uid both come from key "a", once as text and once as a long. bound holds only
        // when "c" equals 1, and game is taken from the channel, not the response.
        userId = json.getString("a");
        uid = json.getLong("a");
        token = json.getString("b");
        bound = json.getInt("c") == 1;
        certification = json.getString("certification");
        game = AppChecker.getChannel(GameSDK.defaultSDK().getContext());
    }

    public UserInfo(JSONObject json) {
        // optString turns a missing key into an empty string. A null json leaves every field at
        // its default, game included.
        if (json != null) {
            try {
                userId = json.optString("id");
                username = json.optString("name");
                password = json.optString("pwd");
                game = json.optString("game");
                avatar = json.optString("avatar");
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public boolean isGuestAccount() {
        // A guest is an unbound account whose name is "su" plus eight characters that parse as an
        // int, e.g. su12345678. The profile singleton's username wins, and this object's is used
        // only when that is empty.
        String name = com.c3733.sdk.core.bean.UserInfo.getInstance().username;
        if(SdkUtils.isNullOrEmpty(name)) {
            name = username;
        }
        boolean result = false;
        if (!SdkUtils.isNullOrEmpty(name) && (!bound)) {
            if (name.length() == 10) {
                if (name.startsWith("su")){
                    name = name.substring(2);
                    try {
                        Integer.parseInt(name);
                        result = true;
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    } }
            }
        }
        return result;
    }

    public JSONObject toJson() {
        // JSONObject.put removes the key when the value is null, so unset fields are left out
        // instead of written as null.
        JSONObject json = new JSONObject();
        try {
            json.put("id", userId);
            json.put("name", username);
            json.put("pwd", password);
            json.put("game", game);
            json.put("avatar", avatar);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return json;
    }

    /**
     * A phone-binding prompt is due while the account has no bound phone: the profile's phone once
     * it is loaded (the bind and unbind pages write it), else the login's flag.
     */
    public boolean needsBind() {
        com.c3733.sdk.core.bean.UserInfo profile = com.c3733.sdk.core.bean.UserInfo.getInstance();
        return profile.success ? SdkUtils.isNullOrEmpty(profile.mobile) : !bound;
    }

    /** Signed in: the account holds a login token. */
    public boolean isLoggedIn() {
        return !SdkUtils.isNullOrEmpty(token);
    }

    @Override
    public String toString() {
        // Only id, name and the bind flag are printed; password and token are not.
        return "id=" + userId + ",name=" +username + ",isBinded=" + bound;
    }


    public static String getChannel(Context context) {
        // Reads the "agentgame" value from a JSON entry inside the installed APK. The gamechannel
        // entry is tried first, and the second entry only when the first gives an empty result.
        String channel = readAgentGame(context, "META-INF/gamechannel");
        return TextUtils.isEmpty(channel) ? readAgentGame(context, "META-INF/huosdk") : channel;
    }

    public static String getChannel() {
        return getChannel(GameSDK.defaultSDK().getContext());
    }

    public static int getLoginType() {
        return SdkConfig.getLoginType();
    }

    /** Forgets the signed-in user's profile. */
    public static void clear() {
        com.c3733.sdk.core.bean.UserInfo.clear();
    }

    /** The agreement box starts unchecked until the agreement has been accepted. */
    public static boolean shouldUncheckAgreement() {
        return !SdkConfig.isAgreementAccepted();
    }

    public static void sendLogoutBroadcast() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    public static void startSDKActivity(Context context, Class<?> clazz) {
        // Every page runs in SDKActivity, with the page class name carried in the "proxy_type"
        // extra. FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start it.
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("proxy_type", clazz.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSDKActivityWithExtras(Context context, Class<?> clazz, Map mapExtras) {
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("proxy_type", clazz.getName());
        // Each map value is cast to String, so any other type throws ClassCastException. Map
        // entries go in after proxy_type, so a key of that name replaces it.
        for (String key : (Set<String>) mapExtras.keySet()) {
            intent.putExtra(key, (String) mapExtras.get(key));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This and the next five methods are thin aliases of the openGameBox methods and
     * showWebDialog.
     */
    public static void show(Context mContext, String gameId) {
        openGameBox(mContext, gameId);
    }

    public static void openGamePage(Context mContext, String gameId, int gameStatus) {
        openGameBoxGame(mContext, gameId, gameStatus);
    }

    /** The box's game page at its trade (role) tab, index 4, as openGameBoxTrade falls back to. */
    public static void openBoxRoleDetail(Context mContext, String gameId) {
        openGameBoxDetail(mContext, gameId, 4, null);
    }

    public static void openUrl(Context mContext, String url) {
        openGameBoxUrl(mContext, url);
    }

    public static void openDefaultPage() {
        openGameBoxHome();
    }

    public static void openWebPage(Context mContext, String title, String url, byte[] postData) {
        showWebDialog(mContext, title, url, postData);
    }

    public static void openGameBox(Context mContext, String gameId) {
        openGameBoxDetail(mContext, gameId, 0, null);
    }

    public static void openGameBoxGame(Context mContext, String gameId, int gameStatus) {
        openGameBoxDetail(mContext, gameId, gameStatus, null);
    }

    public static void openGameBoxDetail(Context mContext, String gameId, int gameStatus, String action) {
        // Checked in order: a blocked box shows a toast and stops; a missing box starts a
        // download; a box below version code 1070 is only launched, with a toast asking for an
        // update. Otherwise the link carries gameId, gameStatus as index and the current time in
        // milliseconds.
        if (SdkConfig.isBoxBlocked()) {
            SdkUtils.showToast(Strings.BOX_UNAVAILABLE);
            return;
        }
        String pkg = "com.a3733.gamebox";
        if (AppChecker.isAppInstalled(GameSDK.defaultSDK().getContext(), pkg)) {
            int versionCode = 1070;
            if (AppUtil.getPackageVersionCode(mContext, pkg) < versionCode) {
                AppChecker.launchApp(GameSDK.defaultSDK().getContext(), pkg);
                SdkUtils.showToast(Strings.BOX_NEEDS_UPDATE);
            } else {
                try {
                    // The action argument is not added to the link.
                    String url = "a3733://action?gameId=" + gameId
                            + "&index=" + gameStatus
                            + "&millis=" + System.currentTimeMillis();
                    Intent intent = Intent.getIntent(url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setPackage ties the parsed intent to the box package so no other app can
                    // resolve it; startActivity failures are logged and toasted.
                    intent.setPackage(pkg);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logger.logException(e);
                    SdkUtils.showToast(Strings.OPEN_FAILED);
                }
            }
        } else {
            AppChecker.downloadApp(GameSDK.defaultSDK().getContext(), Coupon.getDownloadUrl(), null);
        }
    }

    public static void showWebDialog(Context mContext, String title, String url, byte[] postData) {
        // A null or empty url only shows a toast, and no dialog is built.
        if (SdkUtils.isNullOrEmpty(url)) {
            SdkUtils.showToast(Strings.EMPTY_URL);
        } else {
            WebViewDialog webViewDialog = new WebViewDialog(mContext);
            webViewDialog.setTitle(title);
            webViewDialog.setUrl(url);
            // The postData argument is sent as the request body.
            webViewDialog.setPostData(postData);
            webViewDialog.show();
        }
    }

    public static String getCpsChannel() {
        // The activation channel from SessionManager wins when not empty. Otherwise the last
        // underscore part of the SDK channel code gets a "cps" prefix, e.g. "abc_12" gives
        // "cps12". A code with no underscore, an empty one, or "default" in any case keeps
        // "empty".
        SDKParam param = SDKParam.getInstance();
        String channelParam = param.channel.code;
        String cpsChannel = "empty";
        String activationChannel = SessionManager.getInstance().getChannel();
        if (TextUtils.isEmpty(activationChannel)) {
            if (!SdkUtils.isNullOrEmpty(channelParam) && !"default".equalsIgnoreCase(channelParam)) {
                try {
                    String[] split = channelParam.split("_");
                    if (split != null && split.length != 1) {
                        cpsChannel = "cps" + split[split.length - 1];
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        } else {
            cpsChannel = activationChannel;
        }
        return cpsChannel;
    }

    public static void openGameBoxTrade(Context mContext, String tradeId) {
        if (SdkConfig.isBoxBlocked()) {
            SdkUtils.showToast(Strings.BOX_UNAVAILABLE);
            return;
        }
        String pkg = "com.a3733.gamebox";
        if (AppChecker.isAppInstalled(GameSDK.defaultSDK().getContext(), pkg)) {
            int versionCode = 1702;
            // Below version code 1702 it falls back to openGameBoxDetail for the SDK's own game at
            // index 4, which checks blocking again and applies its 1070 threshold.
            if (AppUtil.getPackageVersionCode(mContext, pkg) < versionCode) {
                openGameBoxDetail(mContext, SdkConfig.getInstance().gameId, 4, null);
            } else {
                try {
                    String url = "a3733://action?tradeId=" + tradeId
                            + "&millis=" + System.currentTimeMillis();
                    Intent intent = Intent.getIntent(url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(pkg);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logger.logException(e);
                    SdkUtils.showToast(Strings.OPEN_FAILED);
                }
            }
        } else {
            AppChecker.downloadApp(GameSDK.defaultSDK().getContext(), Coupon.getDownloadUrl(), null);
        }
    }

    public static void openGameBoxHome() {
        if (SdkConfig.isBoxBlocked()) {
            SdkUtils.showToast(Strings.BOX_UNAVAILABLE);
            return;
        }
        String pkg = "com.a3733.gamebox";
        if (AppChecker.isAppInstalled(GameSDK.defaultSDK().getContext(), pkg)) {
            // The home page needs no link, so an installed box is just launched, whatever its
            // version.
            AppChecker.launchApp(GameSDK.defaultSDK().getContext(), pkg);
        } else {
            AppChecker.downloadApp(GameSDK.defaultSDK().getContext(), Coupon.getDownloadUrl(), null);
        }
    }

    public static void openGameBoxUrl(Context mContext, String urlWeb) {
        if (SdkConfig.isBoxBlocked()) {
            SdkUtils.showToast(Strings.BOX_UNAVAILABLE);
        } else {
            // The package comes from SdkUtils.findInstalledPackage, and no version is checked.
            // Uri.encode keeps the web URL's own ? and & inside the url parameter. With no package
            // found, both the download and the unavailable toast happen.
            String pkg = SdkUtils.findInstalledPackage();
            if (!TextUtils.isEmpty(pkg)) {
                try {
                    String url = "a3733://action?url=" + Uri.encode(urlWeb)
                            + "&millis=" + System.currentTimeMillis();
                    Intent intent = Intent.getIntent(url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(pkg);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logger.logException(e);
                    SdkUtils.showToast(Strings.OPEN_FAILED);
                }
            } else {
                AppChecker.downloadApp(GameSDK.defaultSDK().getContext(), Coupon.getDownloadUrl(), null);
                SdkUtils.showToast(Strings.BOX_UNAVAILABLE);
            }
        }
    }

    private static String readAgentGame(Context context, String channelFileName) {
        // Any failure, such as a missing entry, bad JSON or a missing key, is logged and gives the
        // empty string.
        String content = FileUtils.readZipEntry(context.getApplicationInfo().sourceDir, channelFileName);
        String channel = "";
        try {
            channel = new JSONObject(content).getString("agentgame");
        } catch (Exception e) {
            Logger.logException(e);
        }
        return channel;
    }

    public static void exitApp() {
        // AppManager is released first in all cases. The activity is finished and the process
        // killed only when the SDK's activity context is an Activity that is not already
        // finishing.
        Context context = GameSDK.defaultSDK().getActivityContext();
        com.c3733.sdk.core.manager.AppManager.getInstance().release();

        if (context != null && context instanceof Activity){
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.finish();
                Process.killProcess(Process.myPid());
            }
        }

    }


    public static boolean isSpecialChannel(){
        // Only two fixed channel ids give true; calling equals on the constants keeps a null id
        // false.
        String channel = CoreApi.getSDKParam().channelId;
        if ("68715".equals(channel)) {
            return true;
        } else if ("68630".equals(channel)) {
            return true;
        }
        return false;
    }
}
