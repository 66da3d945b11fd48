/*
 * Base for views built entirely in code. Each constructor measures the display, records the
 * shorter and longer side and the orientation, then runs a fixed series of overridable hooks in
 * which subclasses create children, fill data and attach listeners. Only initViews is required;
 * the other hooks default to no-ops. The class also offers helpers that scale sizes designed for a
 * 720, 750 or 1080-pixel shorter side to the current screen, a 500 ms double-click guard, and
 * finish, which closes the hosting Activity.
 */
package com.c3733.sdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseScreenLayout extends RelativeLayout implements View.OnClickListener {

    private DisplayMetrics displayMetrics;

    protected int shorterSide;

    protected boolean isLandscape;

    private int longerSide;

    private boolean notAttached = true;

    /**
     * Runs inside the superclass constructor, before a subclass's own field initializers execute.
     * Within the hooks, a subclass field that has an initializer is therefore still null or zero,
     * and any value a hook stores in such a field is overwritten afterwards.
     */
    private void initScreen(Context act) {
        displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        shorterSide = Math.min(height, width);
        longerSide = Math.max(height, width);
        isLandscape = width > height;

        // initViews runs before the data and listener hooks, so later hooks can rely on the views
        // it creates.
        onPreInit(act);
        initViews(act);
        initData(act);
        onCreateContent(act);
        bindListeners();
        onBind();
        bindEvents();
        initListeners();
        setListeners();
    }

    protected final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public BaseScreenLayout(Context context) {
        super(context);

        initScreen(context);
    }

    public BaseScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreen(context);
    }

    protected void onPreInit(Context act) {
    }

    protected abstract void initViews(Context act);

    protected void initData(Context act) {
    }

    // the same hooks under the names some subclasses use
    protected void onCreateContent(Context act) {
    }

    protected void bindListeners() {
    }

    protected void onBind() {
    }

    protected void bindEvents() {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }

    public void finish() {
        // The view must have been created with an Activity context, otherwise this cast throws.
        Activity act = (Activity) getContext();
        act.finish();
    }

    public int getPixel(float percentage) {
        // percentage is a fraction of the shorter side; for example 0.5 on a 1080-pixel side gives
        // 540.
        return (int) (shorterSide * percentage);
    }

    public int getPixelWith720(int value) {
        // Non-positive values give 0, and when the shorter side is exactly 720 the value passes
        // through unchanged. Example: 100 on a 1080-pixel side becomes 150.
        return value <= 0 ? 0 : (shorterSide == 720 ? value : scaleSize(value, 720));
    }

    public int getPixelWith1080(int value) {
        return value <= 0 ? 0 : (shorterSide == 1080 ? value : scaleSize(value, 1080));
    }

    public int getPixelWith750(int value) {
        // Example: 100 with a 1080-pixel shorter side gives (int)(1080 * 100 / 750.0) = 144.
        return value <= 0 ? 0 : (shorterSide == 750 ? value : scaleSize(value, 750));
    }

    public int px(int value) {
        return getPixelWith750(value);
    }

    // scales a size designed for the given shorter side to this screen, never below 1
    private int scaleSize(int defaultSize, int sideLength) {
        // Example: value 1 designed for 1080, shown on a 480-pixel side, gives 0.44, which
        // truncates to 0 and is then raised to 1.
        int value = (int) (shorterSide * (defaultSize / (float) sideLength));
        return value <= 0 ? 1 : value;
    }

    @Override
    protected void onAttachedToWindow() {
        notAttached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only the metrics and isLandscape are refreshed. shorterSide and longerSide keep their
        // values from construction, which do not depend on orientation.
        displayMetrics = getResources().getDisplayMetrics();
        isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;
        super.onConfigurationChanged(newConfig);
    }

    private long lastClickTime;

    public final boolean isDoubleClick() {
        // Returns true for a call within 500 ms of the last call that returned false, and rejected
        // calls do not move lastClickTime. Example: calls at 0, 300 and 600 ms return false, true,
        // false.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) return true;
        lastClickTime = now;
        return false;
    }

    public void setPadding(int padding) {
        // Applies one value to all four sides.
        this.setPadding(padding, padding, padding, padding);
    }
}
