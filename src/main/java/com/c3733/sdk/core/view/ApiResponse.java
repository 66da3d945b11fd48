/*
 * Holds one server reply parsed from JSON text and exposes its code, msg and data fields, plus
 * typed reads from data when data is itself an object. The class also carries static factories
 * that build buttons, text fields, labels, image views, a progress bar and configured WebViews in
 * code, with fixed colours and sizes; these do not touch the response fields. Many factories are
 * thin aliases that forward to createTextViewFull, createSimpleTextView, createButtonWithSize or
 * createSimpleWebView. Each created view takes its own hash code as its id, so RelativeLayout
 * rules can refer to it.
 */
package com.c3733.sdk.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.widget.SdkWebView;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ApiResponse {

    private int code;
    private String message;
    private String data;

    private JSONObject dataJson;
    private JSONObject rootJson;

    private String rawJson;


    /**
     * Missing or JSON-null keys give code 0, msg "" and data "". data is read as text and parsed
     * again into dataJson only when it begins with "{". Example:
     * {"code":1,"msg":"ok","data":{"uid":5}} gives isSuccess() true and getInt("uid") 5, while a
     * data array such as [1,2] leaves dataJson null and is reachable only through getData. If
     * parsing fails, the exception is printed and any field not yet reached keeps its default
     * (code 0, message and data null).
     */
    public ApiResponse(String jsonStr) {
        rawJson = jsonStr;

        try {
            rootJson = new JSONObject(rawJson);
            code = rootJson.isNull("code") ? 0 : rootJson.getInt("code");
            message = rootJson.isNull("msg") ? "" : rootJson.getString("msg");
            data = rootJson.isNull("data") ? "" : rootJson.getString("data");
            if(!SdkUtils.isNullOrEmpty(data) && data.startsWith("{")) {
                dataJson = new JSONObject(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field at its default (code 0, message, data, rawJson and dataJson null), so the
     * data getters return their fallbacks.
     */
    public ApiResponse() {
    }

    /**
     * ColorStateList picks the first state set that matches, and the empty set matches everything,
     * so that set must stay last. Here a pressed view shows white and every other state shows
     * pressedColor; normalColor is not read.
     */
    private static ColorStateList createPressedColorList(int normalColor, int pressedColor) {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        }, new int[]{
                Color.WHITE,
                pressedColor
        });
    }

    // the colours are fixed; the arguments are not used
    public static ColorStateList createSelectedColorList(int normalColor, int pressedColor, int disabledColor) {
        // Selected and pressed both give 0xff0fb089, and any other state gives 0xff888888 through
        // the empty fallback set at the end.
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        }, new int[]{
                0xff0fb089, 0xff0fb089, 0xff888888
        });
    }

    /**
     * Builds an SdkWebView configured with defaultSize; the lazy flag is not read. The app cache
     * lives under the context's cache directory.
     */
    public static WebView createWebView(Context act, int defaultSize, boolean lazy) {
        SdkWebView webView = new SdkWebView(act);
        webView.configure(defaultSize);
        webView.setId(webView.hashCode());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(act.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setTextZoom(100);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // setMixedContentMode is called only on releases newer than Lollipop; older ones keep the
        // platform default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // setSafeBrowsingEnabled exists only from Oreo, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        return webView;
    }

    /**
     * Same settings as createWebView, but on a plain WebView with no size configuration; lazy is
     * again not read.
     */
    public static WebView createSimpleWebView(Context act, boolean lazy) {
        WebView webView = new WebView(act);
        webView.setId(webView.hashCode());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(act.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setTextZoom(100);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        return webView;
    }

    public static Button createButton(Context act, float defaultSize, String title) {
        // defaultSize goes to the background drawable, and the text size is fixed at
        // DensityUtils.toPx(32).
        return createButtonWithSize(act, defaultSize, title, DensityUtils.toPx(32));
    }

    /**
     * textSize is taken in raw pixels because of COMPLEX_UNIT_PX, and padding is cleared so the
     * text centres within the background.
     */
    public static Button createButtonWithSize(Context act, float defaultSize, String title, float textSize) {
        Button button = new Button(act);
        button.setId(button.hashCode());
        button.setText(title);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setBackgroundDrawable(DrawableUtil.buttonBackground(defaultSize));
        return button;
    }

    /**
     * Only act, defaultSize and title are used. The text is white while pressed and 0xff0fb089
     * otherwise, over a stroked background, at a fixed size of DensityUtils.toPx(30) pixels.
     */
    public static Button createColoredButton(final Context act, int selectedColor, int pressedColor,
                                             int defaultColor, float defaultSize, String title) {
        Button button = new Button(act);
        button.setId(button.hashCode());
        button.setText(title);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(createPressedColorList(Color.WHITE, 0xff0fb089));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPx(30));

        Drawable normal = DrawableUtil.strokeBackground(0xff0fb089, 0xff0fb089, Color.WHITE, defaultSize);

        button.setBackgroundDrawable(normal);
        return button;
    }

    public static EditText createEditText(Context act, String hint) {
        EditText editText = new EditText(act);
        editText.setId(editText.hashCode());
        // Padding and text size go through DensityUtils.toPx and are applied in pixels; the hint
        // is grey and typed text black.
        editText.setPadding(DensityUtils.toPx(32), DensityUtils.toPx(10), DensityUtils.toPx(32), DensityUtils.toPx(10));
        editText.setSingleLine();
        editText.setHintTextColor(0xffb1b1b1);
        editText.setTextColor(Color.BLACK);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPx(26));
        editText.setBackgroundDrawable(DrawableUtil.roundRect(0xfff4f4f4, (float) DensityUtils.toPx(12)));
        editText.setHint(hint);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        return editText;
    }

    public static ProgressBar createProgressBar(Context act) {
        return createProgressBarWithColors(act, Color.WHITE, 0xff0fb089, 0.0f);
    }

    // the colours are fixed; the arguments are not used
    private static ProgressBar createProgressBarWithColors(Context act, int secondaryColor, int progressColor, float cornerRadius) {
        // ProgressBar finds its layers by the background and progress ids, so both setId calls are
        // needed. The ClipDrawable shows a left-anchored share of the green layer in proportion to
        // the current progress.
        ProgressBar progressBar = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(progressBar.hashCode());

        Drawable secondaryDrawable = DrawableUtil.roundRect(Color.WHITE, 0.0f);
        Drawable progressDrawable = DrawableUtil.roundRect(0xff0fb089, 0.0f);
        Drawable clip = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] layers = new Drawable[]{secondaryDrawable, clip};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);

        return progressBar;
    }

    // colour and size are fixed; only the text is used
    public static TextView createTextView(Context act, String text, int color, float size) {
        return createTextViewWithGravity(act, text, Color.BLACK, Gravity.CENTER, false, 14);
    }

    /**
     * setTextSize(float) is read by the platform as sp, unlike createTextViewFull, which sets
     * pixels.
     */
    public static TextView createTextViewWithGravity(Context act, String text, int color,
                                                     int gravity, boolean fakeBoldText, float size) {
        TextView textView = new TextView(act);
        textView.setId(textView.hashCode());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(size);
        textView.setGravity(gravity);
        if (fakeBoldText) {
            textView.getPaint().setFakeBoldText(true);
        }
        return textView;
    }

    public static Button createSecondaryButton(Context act, float defaultSize, String text, float textSize) {
        Button button = new Button(act);
        button.setId(button.hashCode());
        button.setText(text);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff7d7d7d);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setBackgroundDrawable(DrawableUtil.roundRect(0xfff2f2f2, defaultSize));
        return button;
    }

    public static ImageView createImageView(Context act, String remoteUrl) {
        ImageView imageView = new ImageView(act);
        imageView.setId(imageView.hashCode());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap comes from BitmapLoader.loadBitmap(remoteUrl), called here while the view is
        // built, and FIT_XY stretches it to the view's bounds.
        imageView.setImageBitmap(BitmapLoader.loadBitmap(remoteUrl));
        return imageView;
    }

    /**
     * Centres the text on both axes and passes size through as pixels.
     */
    public static TextView createSimpleTextView(Context act, String text, int color, float size) {
        return createTextViewFull(act, text, color, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, false, size);
    }

    /**
     * Most of the text aliases below end here; size is in pixels.
     */
    public static TextView createTextViewFull(Context act, String text, int color, int gravity, boolean fakeBoldText, float size) {
        TextView textView = new TextView(act);
        textView.setId(textView.hashCode());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setGravity(gravity);
        if (fakeBoldText) {
            textView.getPaint().setFakeBoldText(true);
        }
        return textView;
    }

    // the factory's other names, as the callers use them
    public static TextView createTextView(Context act, String text, int color, int gravity, boolean fakeBoldText, float size) {
        return createTextViewFull(act, text, color, gravity, fakeBoldText, size);
    }

    public static TextView createStyledText(Context act, String text, int color, int gravity, boolean fakeBoldText, float size) {
        return createTextViewFull(act, text, color, gravity, fakeBoldText, size);
    }

    public static TextView createText(Context act, String text, int color, int gravity, boolean fakeBoldText, float size) {
        return createTextViewFull(act, text, color, gravity, fakeBoldText, size);
    }

    public static TextView createText(Context act, String text, int color, float size) {
        return createSimpleTextView(act, text, color, size);
    }

    public static TextView createLabel(Context act, String text, int color, float size) {
        return createSimpleTextView(act, text, color, size);
    }

    public static ImageView createImage(Context act, String name) {
        return createImageView(act, name);
    }

    public static Button createPrimaryButton(Context act, float defaultSize, String title, float textSize) {
        return createButtonWithSize(act, defaultSize, title, textSize);
    }

    public static WebView createWebView(Context act, boolean lazy) {
        return createSimpleWebView(act, lazy);
    }

    public static Button createDisabledButton(Context act, float defaultSize, String title, float textSize) {
        Button button = new Button(act);
        button.setId(button.hashCode());
        button.setText(title);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff333333);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Grey text on a light bordered rectangle from DrawableUtil.borderedRect, with textSize in
        // pixels.
        button.setBackgroundDrawable(DrawableUtil.borderedRect(0xffe5e5e5, 0xffe5e5e5, defaultSize));
        return button;
    }

    public static Button createSmallButton(Context act, String title) {
        // Uses DensityUtils.toPx(12) as the background size and takes its text size from
        // createButton.
        return createButton(act, DensityUtils.toPx(12), title);
    }

    public String getData() {
        return this.data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        // The typed getters read only dataJson. When it is null, each returns its fallback (the
        // given default, 0, "" or null), and the opt methods return the same kinds of value for a
        // missing key.
        return dataJson != null ? dataJson.optBoolean(name, defaultValue) : defaultValue;
    }

    public int getInt(String name) {
        return dataJson == null ? 0 : dataJson.optInt(name);
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getString(String name) {
        return dataJson == null ? "" : dataJson.optString(name);
    }

    public long getLong(String name) {
        return dataJson == null ? 0 : dataJson.optLong(name);
    }

    public boolean isSuccess() {
        // Only code 1 counts as success; a failed parse leaves code at 0, so it reads as failure.
        return code == 1;
    }

    public JSONObject getDataJson() {
        return dataJson;
    }

    @Override
    public String toString() {
        // Returns the text given to the constructor unchanged, or null after the no-argument
        // constructor.
        return rawJson;
    }


    public JSONObject getJSONObject(String name) {
        return dataJson == null ? null : dataJson.optJSONObject(name);
    }

    /**
     * Reads an array nested inside data; a data value that is itself an array cannot be reached
     * here.
     */
    public JSONArray getJSONArray(String name) {
        return dataJson == null ? null : dataJson.optJSONArray(name);
    }
}
