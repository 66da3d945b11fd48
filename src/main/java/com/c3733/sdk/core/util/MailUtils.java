package com.c3733.sdk.core.util;

import android.content.Context;

/**
 * Opens the mail app with a new message; see AppUtil.sendEmail.
 */
public class MailUtils {
    public static void sendEmail(Context context, String toEmail, String subject, String text) {
        AppUtil.sendEmail(context, toEmail, subject, text);
    }
}
