/*
 * Small helpers: clamping, clipboard and connectivity checks, wrappers for string emptiness and
 * toasts that forward to SdkUtils, a password pattern check, and image loading. The image methods
 * are instance methods on a lazily created singleton, so every request built through ImageRequest
 * is loaded with the one ImageConfig held in imageLoader.
 */
package com.c3733.sdk.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.ImageView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.image.ImageCallback;
import com.c3733.sdk.core.api.image.ImageConfig;
import com.c3733.sdk.core.api.image.ImageRequest;

public class CommonUtils {

    private ImageConfig imageLoader = new ImageConfig();

    /**
     * The min check runs before the max check. Example: clamp(15, 0, 10) gives 10 and clamp(-3, 0,
     * 10) gives 0.
     */
    public static int clamp(final int value, final int min, final int max) {
        if(value < min) return min;
        if(value > max) return max;
        return value;
    }

    private static CommonUtils instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static CommonUtils getInstance() {
        if(instance == null) {
            instance = new CommonUtils();
        }
        return instance;
    }

    private CommonUtils() {
    }

    public static void copyToClipboard(final Context context, final String text) {
        // Because the test is a strict greater-than, API 11 itself takes the older
        // android.text.ClipboardManager branch; newer releases store a plain-text ClipData.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any non-null active network info counts as available; its connected state is not
        // checked.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null;
    }

    public static boolean isNotEmpty(final String string) {
        return !SdkUtils.isNullOrEmpty(string);
    }

    public static boolean isEmpty(final String string) {
        return SdkUtils.isNullOrEmpty(string);
    }

    public static void showToast(final String msg) {
        SdkUtils.showToast(msg);
    }

    /** A password is 6 to 16 letters or digits. */
    public static boolean isValidPassword(final String password) {
        // matches tests the whole string. Example: "abc1234!" fails because of the '!', and
        // strings of 5 or 17 characters fail on length.
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    public void loadImage(final ImageView imageView, final String imageUrl) {
        // Silently skips a null view or a null or empty URL; the other two loaders apply the same
        // guard.
        if(SdkUtils.isNullOrEmpty(imageUrl) || imageView == null) {
            return;
        }
        new ImageRequest()
                .view(imageView)
                .url(imageUrl)
                .load(imageLoader);
    }

    /**
     * Adds a loading placeholder, an error image and a callback to the request before loading it
     * with the shared config.
     */
    public void loadImageWithPlaceholders(final ImageView imageView, final String imageUrl,
                                          final Drawable loading, final Drawable error, final ImageCallback callback) {
        if(SdkUtils.isNullOrEmpty(imageUrl) || imageView == null) {
            return;
        }
        new ImageRequest()
                .view(imageView)
                .url(imageUrl)
                .placeholder(loading)
                .errorImage(error)
                .callback(callback)
                .load(imageLoader);
    }

    public void loadImageWithCallback(final ImageView imageView, final String imageUrl, final ImageCallback callback) {
        if (SdkUtils.isNullOrEmpty(imageUrl) || imageView == null) {
            return;
        }
        new ImageRequest()
                .view(imageView)
                .url(imageUrl)
                .callback(callback)
                .load(imageLoader);
    }
}
