/*
 * Shows a draggable floating icon in its own window and reports each position to a FloatListener.
 * A touch that never moves the system touch slop counts as a tap and opens a SpeedControlView
 * menu, which is created once and reused. When a drag is released, a 300 ms ValueAnimator slides
 * the icon to the nearest edge, using HorizontalSnapListener or VerticalSnapListener. That edge is
 * left or right in portrait, top or bottom otherwise. One second after any release, SnapHandler
 * shifts the icon half past that edge. A new touch cancels the pending half-hide and any
 * animations.
 */
package com.c3733.sdk.core.ui.floatview.view;

import static com.c3733.sdk.core.util.CommonUtils.clamp;
import static com.c3733.sdk.core.util.DensityUtils.distance;
import static com.c3733.sdk.core.util.DensityUtils.getScreenHeight;
import static com.c3733.sdk.core.util.DensityUtils.getScreenWidth;
import static com.c3733.sdk.core.util.ScreenUtil.px;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ui.floatview.FloatListener;
import com.c3733.sdk.core.ui.floatview.bindphone.SpeedControlView;
import com.c3733.sdk.core.util.BitmapLoader;

public final class FloatIconView extends FrameLayout implements View.OnClickListener {

    private SpeedControlView menu;

    ImageView iconView;
    /**
     * Icon width and height in pixels. Every edge and clamp calculation subtracts it so the whole
     * icon stays on screen.
     */
    int iconSize = px(90);

    /**
     * Only message 1 is ever sent, by scheduleSnap, and each ACTION_DOWN removes it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new SnapHandler(this);

    int screenWidth;
    int screenHeight;
    /**
     * True only when the width is less than the height, so a square screen counts as landscape. It
     * decides which axis the icon slides and hides along.
     */
    boolean portrait;

    /**
     * Becomes true once a move passes the touch slop. On release it decides between a tap and a
     * slide.
     */
    private boolean dragging;

    private PointF touchStart;
    private float downX;
    private float downY;
    private float touchOffsetX;
    private float touchOffsetY;

    FloatListener listener;
    /**
     * The half-hide animation. SnapHandler sets it and SnapAnimatorListener clears it when it
     * ends, so a touch can cancel it while it runs.
     */
    ObjectAnimator snapAnimator;
    private ValueAnimator slideAnimator;


    public FloatIconView(Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setImageBitmap(BitmapLoader.loadBitmap("icon_float_tool"));
        addView(iconView, new LayoutParams(iconSize, iconSize));
        setOnClickListener(this);
        touchStart = new PointF();
        updateScreenSize();
    }

    final void resetIconTranslation() {
        iconView.setTranslationX(0);
        iconView.setTranslationY(0);
    }

    final void updateScreenSize() {
        // Assumes the SDK's activity context is an Activity. The size is re-read on touch down,
        // after a drag and before each half-hide, so a rotation is picked up.
        screenWidth = getScreenWidth((Activity) GameSDK.defaultSDK().getActivityContext());
        screenHeight = getScreenHeight((Activity) GameSDK.defaultSDK().getActivityContext());
        portrait = screenWidth < screenHeight;
    }

    public final int getIconSize() {
        return iconSize;
    }

    public final void setFloatListener(FloatListener listener) {
        this.listener = listener;
    }

    /** Half-hides the icon at its edge after one second. */
    public final void scheduleSnap() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public final void onClick(View v) {
        if(menu == null) {
            menu = new SpeedControlView(getContext());
        }
        menu.showFloat();
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        if (listener != null) {
            listener.onConfigChanged(this);
        }
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateScreenSize();
                dragging = false;
                touchStart.x = event.getRawX();
                touchStart.y = event.getRawY();
                downX = event.getX();
                downY = event.getY();
                // Cancels a pending half-hide and any running slide or hide, so nothing moves the
                // icon under the finger.
                handler.removeMessages(1);
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                }
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
                if (portrait) {
                    touchOffsetX = 0;
                    // In portrait, the window's y is clamped onto the screen. touchOffsetY is set
                    // to raw Y minus in-view Y minus window y, and never goes below 0. For
                    // example, raw 500, in-view 20 and window 450 give 30, so later positions are
                    // rawY − 20 − 30. Landscape does the same for X.
                    lp.y = clamp(lp.y, 0, screenHeight - iconSize);
                    this.touchOffsetY = touchStart.y - downY - lp.y;
                    this.touchOffsetY = touchOffsetY < 0 ? 0 : touchOffsetY;
                } else {
                    lp.x = clamp(lp.x, 0, screenWidth - iconSize);
                    this.touchOffsetX = touchStart.x - downX - lp.x;
                    this.touchOffsetX = touchOffsetX < 0 ? 0 : touchOffsetX;
                    touchOffsetY = 0;
                }
                resetIconTranslation();
                if (listener != null) {
                    listener.onDragStart(this);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onDragEnd(this);
                }
                // Uses the same formula as ACTION_MOVE and clamps the result between 0 and the
                // screen size minus iconSize.
                int distX = (int) (event.getRawX() - downX - touchOffsetX);
                int distY = (int) (event.getRawY() - downY - touchOffsetY);
                int lastX = clamp(distX, 0, screenWidth - iconSize);
                int lastY = clamp(distY, 0, screenHeight - iconSize);
                // If there was no drag, ACTION_UP counts as a tap and fires performClick, which
                // reaches onClick. ACTION_CANCEL only settles.
                if (!dragging) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                    if(listener != null) {
                        listener.onSettled(this);
                    }
                } else {
                    updateScreenSize();
                    // slide to the nearest side edge in portrait, to top or bottom otherwise
                    if (portrait) {
                        // The threshold is the icon's left edge when it is centred. With a width
                        // of 1080 and an iconSize of 90 it is 495, so lastX 600 slides to 990 and
                        // lastX 400 slides to 0.
                        int endX = lastX > screenWidth/2 - iconSize/2 ? screenWidth - iconSize : 0;
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(lastX, endX);
                        valueAnimator.setDuration(300);
                        valueAnimator.addUpdateListener(new HorizontalSnapListener(this, endX, lastY));
                        valueAnimator.start();
                        slideAnimator = valueAnimator;
                    } else {
                        int endY = lastY > screenHeight/2 - iconSize/2 ? screenHeight - iconSize : 0;
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(lastY, endY);
                        valueAnimator.setDuration(300);
                        valueAnimator.addUpdateListener(new VerticalSnapListener(this, endY, lastX));
                        valueAnimator.start();
                        slideAnimator = valueAnimator;
                    }
                }
                // Runs after taps as well as drags. The 1000 ms delay lets the 300 ms slide finish
                // before the half-hide starts.
                scheduleSnap();
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (listener != null) {
                        distX = (int) (event.getRawX() - downX - touchOffsetX);
                        distY = (int) (event.getRawY() - downY - touchOffsetY);
                        lastX = clamp(distX, 0, screenWidth - iconSize);
                        lastY = clamp(distY, 0, screenHeight - iconSize);
                        listener.onDragMove(this, lastX, lastY);
                    }
                } else {
                    // Dragging starts once the finger is at least the touch slop from the down
                    // point. The move that crosses the slop reports no position itself.
                    double distance = distance(touchStart, new PointF(event.getRawX(), event.getRawY()));
                    int minDragDist = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if(distance >= minDragDist) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
