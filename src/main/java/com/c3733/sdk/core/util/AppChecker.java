package com.c3733.sdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.Coupon;

/**
 * Two things under one name. The static methods look up, launch, open and download apps (above
 * all the game box). An instance is one row of the pay record list.
 */
public class AppChecker {
    // ---- pay record ----
    public String orderNo;
    public String amount;
    public String roleName;
    public String createTime;
    public String remark;
    public boolean closed;

    // ---- apps ----
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean checkInstall(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** A game box app (one of the packages SdkUtils.findInstalledPackage knows) is installed. */
    public static boolean isBoxInstalled(Context context) {
        return isAppInstalled(context, SdkUtils.findInstalledPackage());
    }

    /** Signing in through the box is offered only when a box is installed. */
    public static boolean isSupported(Context context) {
        return isBoxInstalled(context);
    }

    /** The host game's name as the launcher shows it. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getChannel(Context context) {
        return UserInfo.getChannel(context);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            SdkUtils.showToast(com.c3733.sdk.core.res.Strings.OPEN_APP_FAILED);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the game box, or its download when it is missing. */
    public static void openApp() {
        UserInfo.openGameBoxHome();
    }

    /** Opens the url in the given app, or in any app that takes it when packageName is empty. */
    public static void openUrl(Context context, String url, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
            SdkUtils.showToast(com.c3733.sdk.core.res.Strings.openUrlFailed);
        }
    }

    /** Downloads an app by opening its download url; the title is not used by the browser. */
    public static void downloadApp(Context context, String url, String title) {
        openUrl(context, url, null);
    }

    /** A box too old for a feature is replaced by downloading the current box. */
    public static void updateApp(Context context, String packageName) {
        downloadApp(context, Coupon.getDownloadUrl(), null);
    }
}
