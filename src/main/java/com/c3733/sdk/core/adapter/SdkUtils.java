package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.FileUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.SdkConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;

public class SdkUtils {
    /**
     * Pixel size computed from 10 dp on the first styled toast and reused afterwards; 0 means it
     * has not been computed yet.
     */
    private static int baseSize;
    public int type;
    public String name;
    public String path;
    public String value;
    public int flag;
    public SdkUtils(){

    }

    /**
     * Fills the record and sets flag to 1; the no-arg constructor leaves flag at 0 and the strings
     * null.
     */
    public SdkUtils(int type,String name, String path, String value) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.value = value;
        this.flag=1;
    }
    
       /**
        * Fades the view from fully transparent to opaque over 300 ms; no scaling is involved.
        */
       public static Animation scaleIn() {
        return createAlphaAnimation(0, 1, 300, false, 0, 1);
    }

    /**
     * 创建缩放动画
     */
    public static Animation createScaleAnimation(float fromXScale, float toXScale, float fromYScale, float toYScale, long duration, boolean fillAfter, int repeatCount, int repeatMode) {
        // Pivots at the view's center (0.5 relative to itself), so the view grows or shrinks in
        // place; the result runs 300 ms, plays once and does not keep its end state.
        Animation animation = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(false);

        return animation;
}

    /**
     * 滑动退出动画
     */
    public static Animation slideOut(int distance) {
        // Moves the view from its place to distance pixels on the left; a negative distance moves
        // it to the right.
        return createTranslateAnimation(0, -distance, 0, 0, 300, false, 0, 1);
    }

    /**
     * 创建平移动画
     */
    private static Animation createTranslateAnimation(int fromX, int toX, int fromY, int toY, long duration, boolean fillAfter, int repeatCount, int repeatMode) {
        // This TranslateAnimation constructor takes absolute pixel deltas, so fromX and toX are
        // offsets from the view's layout position and the vertical offset stays 0.
        Animation animation = new TranslateAnimation(fromX, toX, 0f, 0f);
        animation.setDuration(300);
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(false);

        return animation;
    }

    /**
     * 创建透明度动画
     */
    private static Animation createAlphaAnimation(int fromAlpha, int toAlpha, long duration, boolean fillAfter, int repeatCount, int repeatMode) {
        // Alpha 0 is fully transparent and 1 fully opaque; like the other builders it runs 300 ms
        // once without holding the end value.
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(300);
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(false);

        return animation;}
        
        
        
    /**
     * 格式化日期：date：1414145446000,format:yyyy-MM-dd HH:mm
     */
    public static String formatDate(long date, String format) {
        // A new SimpleDateFormat is built on each call, using the default locale and time zone; an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(date));
    }

    public static String getAuthLoginAction(Context context) {
        // Appends a fixed suffix to the host package name, so each app that embeds the SDK gets
        // its own action string.
        return context.getPackageName() + ".3733AuthLogin";
    }

    /**
     * Reads the whole gzip stream into memory and decodes it with the platform default charset.
     * Returns null when the stream is null or any read or format error occurs, after printing the
     * stack trace.
     */
    private static String gunzipToString(InputStream inputStream) {
        GZIPInputStream gzis = null;
        ByteArrayOutputStream out = null;
        String result = null;
        try {
            if (inputStream != null) {
                gzis = new GZIPInputStream(inputStream);
                out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = gzis.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                result = new String(out.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gzis != null) {
                try {
                    gzis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String readStream(InputStream is, boolean decodeByteArray, boolean unzip) {

        String response;
        if (unzip) {
            response = gunzipToString(is);
        } else {
            response = FileUtils.readString(is);
        }

        if (decodeByteArray) {
            response = deobfuscate(response);
        }

        return response;
    }

    /**
     * MD5加密
     */
    public static String md5(String text) {
        // Hashes the text's bytes in the platform default charset and returns 32 lowercase hex
        // digits. Each byte is masked to 0–255 and single-digit values get a leading zero, so byte
        // 0x0A becomes "0a" and not "a". Returns null only when MD5 is unavailable; a null text
        // throws NullPointerException.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i] & 0xff;
                String hex = Integer.toHexString(value);
                if (hex.length() == 1) {
                    sb.append("0" + hex);
                }
                if (hex.length() != 1) {
                    sb.append(hex);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Height in pixels, as reported by the context's display metrics.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width in pixels, as reported by the context's display metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Base64-encodes the text, then writes each encoded char plus a key char as a decimal number,
     * joins the numbers with '_' and wraps the whole in 'z' … 'm'. For example, encoded char 'Q'
     * (81) plus a key char of value 3 gives the token "84". The key position is (i +
     * SdkConstants.offset) % key.length, so an empty key array makes the modulo throw
     * ArithmeticException. Null input gives "".
     */
    public static String obfuscate(String multi) {
        char[] key = CoreApi.getSDKParam().keyChars;
        if (multi == null) {
            return "";
        } else {
            String buf = base64Encode(multi);
            StringBuffer encrpytedStr = new StringBuffer();
            char[] charArr = buf.toCharArray();
            encrpytedStr.append("z");
            for (int i = 0; i < charArr.length; i++) {

                // char + char is int arithmetic, so append writes the sum as decimal digits and
                // not as a character.
                encrpytedStr.append(charArr[i] + key[(i + SdkConstants.offset) % key.length]);
                encrpytedStr.append("_");
            }

            // Removes the '_' after the last token. For empty input there is no token, so this
            // removes the leading 'z' instead and the result is just "m".
            encrpytedStr.deleteCharAt(encrpytedStr.length() - 1);
            encrpytedStr.append("m");
            return encrpytedStr.toString();
        }
    }

    public static String deobfuscate(String multi) {
        char[] key = CoreApi.getSDKParam().keyChars;
        if (multi == null) {
            return null;
        } else if (multi.startsWith("z") && multi.endsWith("m")) {
            StringBuffer encrpytedStr = new StringBuffer(multi);
            encrpytedStr.deleteCharAt(0);
            encrpytedStr.deleteCharAt(encrpytedStr.length() - 1);
            String[] arr = encrpytedStr.toString().split("_");
            StringBuffer plain = new StringBuffer();
            for (int i = 0; i < arr.length; i++) {
                plain.append(((char) (Integer.parseInt(arr[i]) - key[(i + SdkConstants.offset) % key.length])));
            }

            String buf = base64Decode(plain.toString());
            return buf;
        } else {
            return "";
        }
    }

    private static String base64Encode(String multi) {
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64Chunked(multi.getBytes()));
    }

    private static String base64Decode(String multi) {
        // Decodes with commons-codec and builds the string in the platform default charset,
        // matching the charset used by base64Encode.
        return new String(org.apache.commons.codec.binary.Base64.decodeBase64(new String(multi).getBytes()));
    }


    /**
     * 当前日期
     */
    public static String getCurrentDate() {
        // Today's date as year-month-day in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }


    /**
     * 提示文字
     */
    public static void showToast(final String msg) {
        // Null or empty messages are dropped, so no empty toast appears.
        if (!TextUtils.isEmpty(msg)) {
            showStyledToast(msg);
        }
    }

    public static boolean isNullOrEmpty(String msg) {
        // The literal text "null", in any case, also counts as empty, so "NULL" returns true, as
        // do null and "".
        return msg == null || msg.length() == 0 || "null".equalsIgnoreCase(msg);
    }

    public static boolean isEmpty(String msg) {
        // Uses the same rule as isNullOrEmpty, so unlike TextUtils.isEmpty it also rejects the
        // text "null".
        return isNullOrEmpty(msg);
    }


    /**
     * Encrypts with an X.509-encoded RSA public key given in Base64, using PKCS#1 v1.5 padding,
     * and returns the ciphertext as Base64 with Android's default line wrapping. The content is
     * encoded in the platform default charset and must fit one block, at most the key size in
     * bytes minus 11. Any failure is logged and gives null. The key and the length values are
     * written to the SDK log.
     */
    public static String rsaEncrypt(final String content, final String b64PublicKey) {
        String encrypted = null;

        try {
            Logger.log(b64PublicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] keyBytes = Base64.decode(b64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] plainBytes = content.getBytes();
            byte[] epStrBytes = cipher.doFinal(plainBytes);

            String password = new String(epStrBytes);
            Logger.log(epStrBytes.length + "");
            Logger.log(password.length() + "");
            encrypted = Base64.encodeToString(epStrBytes, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return encrypted;

    }


    public static String getRefreshCouponAction(Context context) {
        // Package-scoped action string, built in the same way as getAuthLoginAction.
        return context.getPackageName() + ".3733RefreshCouponList";
    }

    public static String findInstalledPackage() {
        // Reads a JSON array of package names from PrefStore and returns the first one installed
        // on the device, checked in array order, or "" when none is installed. A null or empty
        // stored value returns a fixed default package name without checking whether it is
        // installed. Malformed JSON is rethrown as an unchecked RuntimeException.
        String ids = PrefStore.getInstance().getPushPackages();
        if (!TextUtils.isEmpty(ids)) {
            try {
                JSONArray array = new JSONArray(ids);
                for (int i = 0; i < array.length(); i++) {
                    String pkg = array.get(i).toString();
                    if (AppChecker.isInstalled(GameSDK.defaultSDK().getContext(), pkg)) {
                        return pkg;
                    }
                }
                return "";
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            return "com.a3733.gamebox";
        }
    }

    /**
     * Compresses the UTF-8 text with raw deflate, encrypts it with AES/CBC/PKCS5Padding and
     * returns Base64; aesDecryptFromBase64 reverses the steps in the opposite order. secKey must
     * be 16, 24 or 32 bytes and iv 16 bytes, or the cipher throws one of the declared exceptions.
     */
    public static String aesEncryptToBase64(String content, byte[]
            secKey, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = aesCrypt(deflate(content), Cipher.ENCRYPT_MODE, secKey, iv);
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Encrypts raw bytes as one RSA block and Base64-encodes the result; errors reach the caller
     * as the declared checked exceptions and never as null.
     */
    public static String rsaEncryptToBase64(byte[] content, final String b64PublicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = rsaCrypt(content, b64PublicKey, Cipher.ENCRYPT_MODE);
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Shared by both AES directions, with mode selecting encrypt or decrypt. A new Cipher is
     * created on each call, so no state carries over between calls.
     */
    private static byte[] aesCrypt(byte[] content, int mode, byte[] secKey, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keyspec = new SecretKeySpec(secKey, "AES");
        IvParameterSpec ivspec = new IvParameterSpec(iv);
        cipher.init(mode, keyspec, ivspec);
        byte[] encrypted = cipher.doFinal(content);
        return encrypted;
    }

    /**
     * Builds the public key from X.509 Base64 and runs a single doFinal, so content must fit in
     * one RSA block for the chosen mode.
     */
    private static byte[] rsaCrypt(byte[] content, final String b64PublicKey, int mode) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] keyBytes = Base64.decode(b64PublicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        cipher.init(mode, publicKey);
        byte[] encrypted = cipher.doFinal(content);
        return encrypted;
    }

    /**
     * Decrypts with the public key in 128-byte blocks, which matches a 1024-bit key, and joins the
     * plaintext pieces. For example, 300 bytes gives ceil(300/128) = 3 rounds at offsets 0, 128
     * and 256 with sizes 128, 128 and 44. Any failure, such as a wrong key or a bad block, prints
     * the stack trace and returns null.
     */
    public static byte[] rsaDecryptChunked(byte[] content, final String b64PublicKey, boolean mod256, boolean useOldChecksum) {
        byte[] encrypted = null;

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode(b64PublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // 按 128 字节分块解密
            int loopTime = (int) Math.ceil(content.length / 128.0);
            ByteArrayOutputStream out = new ByteArrayOutputStream(content.length);

            for (int i = 0; i < loopTime; i++) {
                // i << 7 equals i × 128, the start offset of block i.
                int off = i << 7;
                // The last block takes whatever bytes remain, so a length that is not a multiple
                // of 128 ends with a short block.
                int count = content.length - off;
                if (count > 128) {
                    count = 128;
                }
                byte[] buf = cipher.doFinal(content, off, count);
                out.write(buf);
            }

            out.flush();
            encrypted = out.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public static byte[] deflate(String content) {
        // Compresses the UTF-8 bytes at level 8 with nowrap set, which gives raw deflate data with
        // no zlib header or checksum; inflate must read it with nowrap as well. The loop runs
        // until finished(), so output larger than the 1024-byte buffer is collected over several
        // passes.
        byte[] input = content.getBytes(Charset.forName("UTF-8"));

        Deflater def = new Deflater(8, true);
        def.reset();
        def.setInput(input);
        def.finish();

        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length);
        byte[] buffer = new byte[1024];
        byte[] result;

        try {
            while (!def.finished()) {
                int count = def.deflate(buffer);
                out.write(buffer, 0, count);
            }
            result = out.toByteArray();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // end() frees the native zlib memory held by the Deflater; the object cannot be used
        // afterwards.
        def.end();
        return result;
    }

    public static byte[] rsaDecryptPlain(String content, final String b64PublicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Base64-decodes the content and decrypts it as one RSA block with the public key; errors
        // reach the caller as checked exceptions.
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        return rsaCrypt(data, b64PublicKey, Cipher.DECRYPT_MODE);
    }

    public static byte[] rsaDecrypt(String content, final String b64PublicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Gives the same result as rsaDecryptPlain.
        return rsaDecryptPlain(content, b64PublicKey);
    }

    /**
     * Shakes the view sideways between -5 dp and +5 dp, converted to pixels by DensityUtils. Each
     * pass lasts 10 ms and repeats 7 times in REVERSE mode, so 8 passes alternate direction over
     * about 80 ms at even speed from the linear interpolator.
     */
    public static void shakeView(View view) {
        int offset = DensityUtils.dpToPx(5f);
        TranslateAnimation animation = new TranslateAnimation(-offset, offset, 0f, 0f);
        animation.setRepeatCount(7);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(10);
        view.startAnimation(animation);
    }

    /**
     * Copies the input through a GZIPOutputStream until read returns -1. finish writes the gzip
     * trailer, and close also closes out. Read and write errors reach the caller.
     */
    private static void gzipStream(InputStream in, OutputStream out) throws IOException {
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        GZIPOutputStream zos = new GZIPOutputStream(out);

        while ((len = in.read(buf, 0, buf.length)) != -1) {
            zos.write(buf, 0, len);
        }
        zos.finish();
        zos.close();
    }

    /**
     * Gzips a byte array in memory. Returns null after printing the stack trace when compression
     * fails, including for a null buf.
     */
    public static byte[] gzipCompress(byte[] buf) {
        byte[] result = null;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gzipStream(in, out);
            result = out.toByteArray();
            out.flush();
            out.close();
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String aesDecryptFromBase64(String content, byte[] secKey, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Reverses aesEncryptToBase64: Base64 decode, AES/CBC decrypt with the same key and IV,
        // then raw inflate back to UTF-8 text.
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        byte[] decrypted = aesCrypt(data, Cipher.DECRYPT_MODE, secKey, iv);
        return inflate(decrypted);
    }

    /**
     * Expands raw deflate data as written by deflate (nowrap set on both sides) and decodes it as
     * UTF-8. Output can be larger than the input, so the buffer loop runs until finished() and
     * does not rely on the initial capacity.
     */
    public static String inflate(byte[] content) {
        byte[] output = null;
        Inflater inf = new Inflater(true);
        inf.reset();

        inf.setInput(content);

        ByteArrayOutputStream out = new ByteArrayOutputStream(content.length);
        byte[] buffer = new byte[1024];
        try {
            while (!inf.finished()) {
                int count = inf.inflate(buffer);
                out.write(buffer, 0, count);
            }
            output = out.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Releases the Inflater's native memory once decoding is finished.
        inf.end();

        return new String(output, Charset.forName("UTF-8"));
    }

    public static Animation slideIn(int distance) {
        // Slides the view in from distance pixels to the left of its place and ends at its layout
        // position.
        return createTranslateAnimation(-distance, 0, 0, 0, 300, false, 0, 1);
    }

    /**
     * 滑动进入动画
     */
    public static Animation slideInFrom(int distance) {
        // Mirror of slideIn: starts distance pixels to the right and moves back to offset 0.
        return createTranslateAnimation(distance, 0, 0, 0, 300, false, 0, 1);
    }

    /**
     * Plays both animations together, so the view shrinks from 120% to full size while it fades
     * in. Passing true makes the set share one interpolator across its children.
     */
    public static Animation bounceIn() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(createScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 300, false, 0, 1));
        set.addAnimation(scaleIn());
        return set;
    }


    public static Animation fadeOut() {
        // Fades from opaque to transparent over 300 ms; fill-after is off, so once it ends the
        // view is drawn at its normal alpha again.
        return createAlphaAnimation(1, 0, 300, false, 0, 1);
    }

    /**
     * 缩放 + 透明度动画
     */
    public static Animation shrinkAndFadeOut() {
        // Shrinks to 80% around the center while fading out, both over 300 ms.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(createScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 300, false, 0, 1));
        set.addAnimation(fadeOut());
        return set;
    }

    /**
     * 滑动退出动画
     */
    public static Animation slideAway(int distance) {
        // Moves the view from its place to distance pixels on the right.
        return createTranslateAnimation(0, distance, 0, 0, 300, false, 0, 1);
    }

    public static boolean isFlagEnabled() {
        // Compares two different constant strings, so it returns false on every call.
        return "301".equals("3");
    }

    public static void showToastMessage(String msg) {
        // Behaves the same as showToast.
        if (!TextUtils.isEmpty(msg)) {
            showStyledToast(msg);
        }
    }

    /**
     * Shows a centered toast whose view is a TextView on a green rounded background, using the
     * SDK's stored context. Sizes come from baseSize: at 30 px the corner radius is 15, the
     * horizontal padding 60 and the vertical padding 24 (30 × 0.8, truncated).
     */
    @SuppressLint("ResourceAsColor")
    private static void showStyledToast(String msg) {
        if (baseSize == 0) {
            baseSize = DensityUtils.dpToPx(10f);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF0FB089);
        // Integer division, so an odd baseSize rounds the radius down; 25 gives 12.
        drawable.setCornerRadius(baseSize/2);
        Toast toast = new Toast(GameSDK.defaultSDK().getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView textView = new TextView(GameSDK.defaultSDK().getContext());
        textView.setPadding(baseSize * 2, (int)(baseSize * 0.8), baseSize * 2, (int) (baseSize * 0.8));
        textView.setBackgroundDrawable(drawable);
        textView.setTextColor(Color.WHITE);
        // setTextSize(float) uses scaled pixels, so the text follows the user's font scale.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);

        textView.setText(msg);
        toast.setView(textView);
        toast.show();
    }

}
