/*
 * Draws a bottom strip with a close icon and a label centred under it, and tests points against a
 * hit rectangle near the bottom centre of the screen. initData builds that rectangle from the
 * screen size, and a configuration change builds it again. isInRemoveZone checks a point against
 * the rectangle and switches the icon bitmap and label color between two looks depending on the
 * result.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.view.BaseScreenLayout;

@SuppressLint(value={"ResourceAsColor"})
public final class RemoveZone extends BaseScreenLayout {
    private ImageView closeIcon;
    private TextView closeLabel;
    // Holds screen coordinates; it stays null until initData runs, so isInRemoveZone depends on
    // initData having run first.
    private RectF hitArea;

    public RemoveZone(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void initViews(Context context) {
        // The gradient runs from the first color at the bottom to transparent at the top.
        setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x55000000, Color.TRANSPARENT}));
        int padding= getPixelWith750(20);
        closeIcon= new ImageView(context);
        closeIcon.setId(0x1111);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        closeIcon.setImageBitmap(BitmapLoader.loadBitmap("remove"));
        RelativeLayout.LayoutParams iconParams= new RelativeLayout.LayoutParams(
                getPixelWith750(80), getPixelWith750(80));
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(closeIcon, iconParams);
        closeLabel= new TextView(context);
        // The label gets 20 units of padding on top and half that on the sides and bottom.
        closeLabel.setPadding(padding / 2, padding, padding / 2, padding / 2);
        closeLabel.setText(Strings.removeHint);
        closeLabel.setTextColor(Color.WHITE);
        closeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        RelativeLayout.LayoutParams labelParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The label sits under the close icon, found by its id.
        labelParams.addRule(RelativeLayout.BELOW, 0x1111);
        addView(closeLabel, labelParams);
    }

    public final boolean isInRemoveZone(float x, float y) {
        // Every call reloads the bitmap and sets the label color again, whether or not the result
        // has changed.
        boolean contains = hitArea.contains(x, y);
        closeIcon.setImageBitmap(BitmapLoader.loadBitmap(contains ? "remove_ready" : "remove"));
        closeLabel.setTextColor(contains ? -15748983 : Color.WHITE);
        return contains;
    }

    @Override
    protected final void initData(Context context) {
        // The hit box spans hitSize on each side of the screen centre and 1.5 hitSize up from the
        // bottom; for example, width 1080, height 1920 and a hitSize of 120 pixels give left 420,
        // right 660, top 1740 and bottom 1920.
        hitArea= new RectF();
        // The screen size is read from the SDK's activity context rather than from this view's
        // context.
        int screenWidth= DensityUtils.getScreenWidth(
                (Activity) GameSDK.defaultSDK().getActivityContext());
        int screenHeight= DensityUtils.getScreenHeight(
                (Activity)GameSDK.defaultSDK().getActivityContext());
        int hitSize = getPixelWith750(120);
        hitArea.left= (screenWidth / 2) - hitSize;
        hitArea.top= screenHeight - (hitSize * 1.5f);
        hitArea.right= (screenWidth / 2) + hitSize;
        hitArea.bottom= screenHeight;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        // Rebuilds the hit rectangle from the current screen size before the superclass handles
        // the change.
        initData(getContext());
        super.onConfigurationChanged(configuration);
    }
}
