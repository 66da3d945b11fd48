/*
 * A LinearLayout base whose constructor records the screen metrics and then calls every hook, and
 * which turns design sizes into pixels for its subclasses. The hooks run inside the superclass
 * constructor, before any subclass field initializers have run, so a hook cannot rely on values
 * those initializers set. shorterSide is fixed at construction; displayMetrics and isLandscape are
 * refreshed on configuration change.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout twin of BaseScreenLayout. The constructor builds the view and runs the hooks in
 * order: views (initViews, buildLayout, buildView), then data (initData, onCreateContent, afterInit,
 * fillData, loadData, initEmpty, initBackgrounds, onBuild), then listeners (bindListeners,
 * initListeners, setListeners, bindClicks). Subclasses override the ones they use.
 * Sizes given as int are 750-design units; dpToPx(float)/dipToPx(float) are real dp.
 */
public abstract class BaseLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Used for the real-dp conversion and read again when the configuration changes.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Set only in the constructor. A rotation swaps width and height but keeps their minimum, so
     * the 750-unit scale stays the same.
     */
    protected int shorterSide;

    protected boolean isLandscape;

    public BaseLayout(Context context) {
        super(context);
        displayMetrics = getResources().getDisplayMetrics();
        shorterSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // A square screen counts as portrait here.
        isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;

        // Views are built first so that the data hooks can fill them.
        initViews(context);
        buildLayout(context);
        buildView(context);

        initData(context);
        onCreateContent(context);
        afterInit(context);
        fillData(context);
        loadData(context);
        initEmpty(context);
        initBackgrounds(context);
        onBuild(context);

        // Listeners are bound last, once every view they refer to exists.
        bindListeners();
        initListeners();
        setListeners();
        bindClicks();
    }

    protected void initViews(Context context) {
    }

    protected void buildLayout(Context context) {
    }

    protected void buildView(Context context) {
    }

    protected void initData(Context context) {
    }

    protected void onCreateContent(Context context) {
    }

    protected void afterInit(Context context) {
    }

    protected void fillData(Context context) {
    }

    protected void loadData(Context context) {
    }

    protected void initEmpty(Context context) {
    }

    protected void initBackgrounds(Context context) {
    }

    protected void onBuild(Context context) {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }

    protected void bindClicks() {
    }

    // 750-design units to pixels on the shorter screen side, never below 1 (0 stays 0)
    public int getPixelWith750(int value) {
        if (value <= 0) return 0;
        // The pixel size is shorterSide times value over 750, truncated. For example, 100 on a
        // 1080 px side gives 144, and 1 on a 540 px side gives 0.72, which truncates to 0 and is
        // raised to 1.
        int px = (int) (shorterSide * (value / 750f));
        return px <= 0 ? 1 : px;
    }

    public int px(int value) {
        return getPixelWith750(value);
    }

    public int dp(int value) {
        return getPixelWith750(value);
    }

    public int dpToPx(int value) {
        return getPixelWith750(value);
    }

    public int dp2px(int value) {
        return getPixelWith750(value);
    }

    public int scale(int value) {
        return getPixelWith750(value);
    }

    public int scaledSize(int value) {
        return getPixelWith750(value);
    }

    public int getPixel(int value) {
        return getPixelWith750(value);
    }

    // real dp
    public int dpToPx(float dp) {
        // Uses the screen density, so 10 dp at density 2.0 gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public int dipToPx(float dp) {
        return dpToPx(dp);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // isLandscape follows the new orientation; shorterSide keeps the value it had at
        // construction.
        displayMetrics = getResources().getDisplayMetrics();
        isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;
        super.onConfigurationChanged(newConfig);
    }
}
