// Stand-in for the outside device-id library (DeviceIdentifier, obfuscated names): a registers after the user's
// consent, b gives the IMEI, c the Android ID, d the OAID. No IMEI or OAID provider exists here, so those are "".
package com.github.gzuliyujiang.oaid3733;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdentifier {
    private static Context appContext;

    /** Registers after consent; only then are ids read. */
    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }

    /** IMEI: not readable without the privileged phone-state permission. */
    public static String b(Context context) {
        return "";
    }

    /** Android ID. */
    public static String c(Context context) {
        if (appContext == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** OAID: no vendor OAID service here. */
    public static String d(Context context) {
        return "";
    }
}
