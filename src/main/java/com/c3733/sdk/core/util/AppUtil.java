/*
 * Static Android helpers for device identity, package metadata, the soft keyboard, the clipboard,
 * network state, and mail and media-scan intents. getDeviceUuid combines the Android ID with
 * getSerialNumber's result, and getMacAddress picks one of three MAC readers by API level, the
 * newest going through getLocalIpAddress. Each package lookup turns a package that is not found
 * into a RuntimeException rather than a default value. No fields are kept, so the methods can be
 * called in any order.
 */
package com.c3733.sdk.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * The lint suppression is for getCurrentDate, whose SimpleDateFormat is built without a Locale and
 * so follows the device default.
 */
@SuppressLint("SimpleDateFormat")
public final class AppUtil {

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }


    /**
     * The String.hashCode of the Android ID fills the UUID's high 64 bits and that of the serial
     * fills the low 64 bits. Each int hash is sign-extended, so a hash of -1 becomes the 64-bit
     * value -1, all ones. An empty source is replaced by a random long drawn on each call, so the
     * device gets the same UUID every time only when both sources are present.
     */
    public static String getDeviceUuid(Context mContext) {
        final String androidId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        long androidIdHash;
        if (TextUtils.isEmpty(androidId)) {
            androidIdHash = new Random().nextLong();
        } else {
            androidIdHash = androidId.hashCode();
        }
        final String deviceId = getSerialNumber();
        long deviceIdHash;
        if (TextUtils.isEmpty(deviceId)) {
            deviceIdHash = new Random().nextLong();
        } else {
            deviceIdHash = deviceId.hashCode();
        }

        String uuid = new UUID(androidIdHash, deviceIdHash).toString();
        Logger.log("uuid", androidId + ", " + androidIdHash + ", " + deviceId + ", " + deviceIdHash + ", " +uuid);
        return uuid;
    }

    /**
     * Lower-case hex of the MD5 digest: two characters per byte, high nibble first, 32 in all. The
     * byte is promoted to int before >>> 4, and & 0xf drops the sign-extended bits, so byte 0xAB
     * (-85) gives indexes 10 and 11, "ab". If the digest cannot be made, the empty string is
     * returned.
     */
    private final static String md5Hex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String md5str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            byte[] digest = md5.digest();
            char[] hexChars = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte value = digest[i];
                hexChars[k++] = hexDigits[value >>> 4 & 0xf];
                hexChars[k++] = hexDigits[value & 0xf];
            }
            md5str = new String(hexChars);
        } catch (Exception e) {
        }
        return md5str;
    }

    /**
     * Takes the window token from the focused view. With nothing focused, getCurrentFocus() is
     * null, and the resulting exception is only logged, so the call does nothing.
     */
    public final static void hideKeyboard(Activity mActivity) {
        try {
            InputMethodManager imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Same as hideKeyboard, but with a caller-supplied token, for when no view holds focus or only
     * a Context is at hand.
     */
    public final static void hideKeyboardFromWindow(Context mContext, IBinder token) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void scanMediaFile(Context context, String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUrl = Uri.parse("file://" + path);
        scanIntent.setData(contentUrl);
        context.sendBroadcast(scanIntent);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the handlers to mail apps; startActivity throws
     * ActivityNotFoundException when none is installed.
     */
    public static void sendEmail(Context context, String toEmail, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + toEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    /**
     * From Android O on, Build.getSerial is used, which throws SecurityException without the
     * required permission. That exception is logged and the empty string returned, which
     * getDeviceUuid then replaces with a random value. Older versions read the Build.SERIAL field.
     */
    public static String getSerialNumber() {
        String serialNumber = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serialNumber = Build.getSerial();
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            serialNumber = Build.SERIAL;
        }

        return serialNumber;
    }

    public static void copyToClipboard(Context context, final String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", content);
        cm.setPrimaryClip(mClipData);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Any active network counts, whatever its connection state, since only its presence is
        // tested.
        return mNetworkInfo != null;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取应用程序版本号
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            if (context != null) {
                versionCode = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(AppUtil.class.getName() + "the application not found");
        }
        return versionCode;
    }


    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    /**
     * Unlike getAppVersionCode, there is no null check, and a package that is not installed
     * throws, so callers test installation first, as openGameBoxDetail does.
     */
    public static int getPackageVersionCode(Context context, String pkg) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(AppUtil.class.getName() + "the application not found");
        }
        return versionCode;
    }

    /**
     * Runs cat on the wlan0 sysfs file and keeps its first line, trimmed. At most one line is
     * read: line starts non-null, and a null read sends the loop round to the break. So no output
     * gives null, as does a failed exec.
     */
    private static String getWifiMacFromSys() {
        String macAddress = null;
        String line = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(streamReader);
            while (true) {

                if (line == null) {
                    break;
                }
                line = input.readLine();
                if (line != null) {
                    macAddress = line.trim();
                    break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macAddress;
    }


    /**
     * Below M (API 23) WifiManager is asked, on M alone the sysfs file is read, and from N (API
     * 24) on, the interface holding the first non-loopback IPv4 address is used. The first and
     * last paths upper-case the result; the sysfs path returns it as read.
     */
    public static String getMacAddress(Context mContext) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getWifiMac(mContext);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return getWifiMacFromSys();
        } else {
            return getMacFromInterface();
        }

    }

    /**获取签名的md5值*/
    public static String getPackageSignatureMd5(Context mContext, String pkg) {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, so a package signed with several certificates
            // yields the MD5 of just one of them.
            Signature sign = packageInfo.signatures[0];
            String md5Hex = md5Hex(sign.toByteArray());
            return md5Hex;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(AppUtil.class.getName() + "the "+pkg+"'s application not found");
        }
    }

    /**
     * Colon-separated upper-case hex, e.g. bytes 0x0a and 0xbc give "0A:BC". Any failure is
     * swallowed and gives null, such as a null address from getLocalIpAddress or an interface with
     * no hardware address.
     */
    private static String getMacFromInterface() {
        String macSerial = null;
        try {
            InetAddress localIpAddress = getLocalIpAddress();
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(localIpAddress);
            byte[] macAddress = networkInterface.getHardwareAddress();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < macAddress.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                // & 0xFF maps the signed byte into 0 to 255, so -1 gives "ff" and not "ffffffff".
                String hex = Integer.toHexString(macAddress[i] & 0xFF);
                // 0 + hex is string concatenation, which pads a single digit with "0".
                buf.append(hex.length() == 1 ? 0 + hex : hex);
            }
            macSerial = buf.toString().toUpperCase();
        } catch (Exception e) {}
        return macSerial;
    }

    /**
     * A null context gives "" while a null WifiInfo gives null. The English locale keeps
     * upper-casing independent of the device language.
     */
    private static String getWifiMac(Context mContext) {
        String wifiMac = "";
        if (mContext != null) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wifiInfo == null) {
                return null;
            }
            wifiMac = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(wifiMac)) {
                wifiMac = wifiMac.toUpperCase(Locale.ENGLISH);
            }

        }
        return wifiMac;
    }

    /**获取设备 IP 地址*/
    private static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // address that is neither loopback nor written with a colon. The result is the first
            // IPv4 address found, or null if there is none.
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = interfaces.nextElement();
                for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses.hasMoreElements(); ) {
                    inetAddress = addresses.nextElement();
                    // Skip loopback and IPv6 addresses
                    if (inetAddress.isLoopbackAddress()
                            || inetAddress.getHostAddress().contains(":")) {
                        // Cleared so a skipped address is not returned when it is the last one the
                        // loops see.
                        inetAddress = null;
                    } else {
                        break;
                    }
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

}
