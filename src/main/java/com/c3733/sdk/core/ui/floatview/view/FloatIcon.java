/*
 * A floating icon that opens a FloatMenuView on tap and can be dragged around the screen. It never
 * moves its own window; instead it reports clamped positions to FloatIconListener.onMove. onTouch
 * separates a tap from a drag using the system touch slop. After a drag, the icon animates to the
 * nearer edge through the snap listeners, which also report the final release. The snap axis
 * follows dockedHorizontally: in portrait the icon snaps to the left or right side, in landscape
 * to the top or bottom. hideToEdge and bounceHint animate only the inner container, and
 * resetTransform undoes them; a container alpha other than 1 marks the half-hidden state, so the
 * next tap restores the icon instead of opening the menu. While the menu is open the icon is gone,
 * and dismissing the menu shows it again.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.bean.ActivityRepository;
import com.c3733.sdk.core.ui.floatview.FloatIconListener;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.dialog.NoticeDialog;
import com.c3733.sdk.core.widget.dialog.SimpleNoticeDialog;

import java.util.List;

public final class FloatIcon extends BaseScreenLayout
        implements DialogInterface.OnDismissListener, View.OnTouchListener {

    private Activity activity;
    /**
     * Set in onPreInit from getPixelWith750(90); used for the image size and for every clamp and
     * edge test.
     */
    private int iconSize;
    private ImageView icon;
    private FloatMenuView menu;
    /**
     * Where the touch landed inside this view at press time, subtracted from raw coordinates to
     * get the view's top-left.
     */
    private float touchOffsetX, touchOffsetY;
    /**
     * Nonzero only on the axis along the docking edge (y in portrait, x in landscape), and never
     * negative.
     */
    private float dragOffsetX, dragOffsetY;
    /**
     * System touch slop in pixels; movement from the press point that stays below it remains a
     * tap.
     */
    private float touchSlop;
    /**
     * Raw press point used for the slop test; the snap listeners also overwrite one coordinate
     * with animated values.
     */
    PointF touchDownPoint;
    /**
     * dragging turns true once a move passes the slop; dockedHorizontally is true when the screen
     * is narrower than it is tall.
     */
    private boolean dragging, dockedHorizontally;
    private int screenWidth, screenHeight;
    /**
     * Inner view that all hint, hide and fade animations act on, so the window's layout position
     * is left untouched.
     */
    RelativeLayout container;
    FloatIconListener listener;
    /**
     * The last hide or snap animation, kept so the next press can cancel it.
     */
    Animator currentAnimator;

    final void resetTransform() {
        // Clears every hide or bounce effect, so the container is back in place, unrotated and
        // fully opaque, which onClick reads as not hidden.
        container.setTranslationX(0.0F);
        container.setTranslationY(0.0F);
        container.setRotation(0.0F);
        container.setAlpha(1.0F);
    }

    private void refreshScreenSize() {
        // The size comes from the SDK's activity context, not from this view's activity, and is
        // read again before each press, snap, hint and hide so a rotation is picked up.
        screenWidth= DensityUtils.getScreenWidth(
                (Activity)GameSDK.defaultSDK().getActivityContext());
        screenHeight= DensityUtils.getScreenHeight(
                (Activity)GameSDK.defaultSDK().getActivityContext());
        dockedHorizontally= screenWidth < screenHeight;
    }

    @Override
    protected final void bindListeners() {
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setClickable(false);
        // With clipping off, the container's translations and rotation can draw outside this
        // view's bounds.
        setClipChildren(false);
        container= new RelativeLayout(context);
        addView(container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        icon= new ImageView(context);
        icon.setId(0x10001);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageBitmap(BitmapLoader.loadIcon("float_icon"));
        container.addView(icon, new RelativeLayout.LayoutParams(iconSize, iconSize));
    }

    public final void setListener(FloatIconListener floatIconListener) {
        this.listener= floatIconListener;
    }

    public final int getIconSize() {
        return this.iconSize;
    }

    @Override
    protected final void initData(Context context) {
        touchSlop= ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        // Resets the transform first, then posts FadeInRunnable so the scale animation starts on a
        // later pass of the UI thread's queue.
        resetTransform();
        container.post(new FadeInRunnable(this));
    }

    public FloatIcon(Activity activity) {
        super(activity);
        this.activity= activity;
        // The menu is built up front so the first tap has one ready, and refreshScreenSize runs
        // here so the docking axis is known before the first touch.
        menu= new FloatMenuView(getContext());
        refreshScreenSize();
    }

    @Override
    protected final void onPreInit(Context context) {
        // Derives the icon size in pixels from 90 units via getPixelWith750, and creates the press
        // point that is reused for every gesture.
        iconSize= getPixelWith750(90);
        touchDownPoint= new PointF();
    }

    public final void bounceHint() {
        // Nudges the container a tenth of the icon size away from its edge and back, over 200 ms.
        resetTransform();
        refreshScreenSize();
        WindowManager.LayoutParams layoutParams= (WindowManager.LayoutParams)getLayoutParams();
        float translationValue;
        ObjectAnimator objectAnimator;
        if (dockedHorizontally) {
            // Uses integer division: with iconSize 90 the nudge is 9 pixels, positive when x is
            // below screenWidth/2 - 45, so the icon moves inward from the left, and negative on
            // the right.
            translationValue= layoutParams.x < screenWidth / 2 - iconSize / 2 ?
                    (float)(iconSize / 10) : -iconSize / 10;
            objectAnimator= ObjectAnimator.ofFloat(
                    container, "translationX", new float[]{0.0F, translationValue, 0.0F});
        } else {
            // The same rule applies to y in landscape: the top half nudges down and the bottom
            // half nudges up.
            translationValue= layoutParams.y < screenHeight / 2 - iconSize / 2 ?
                    (float)(iconSize / 10) : -iconSize / 10;
            objectAnimator= ObjectAnimator.ofFloat(
                    container, "translationY", new float[]{0.0F, translationValue, 0.0F});
        }
        objectAnimator.setDuration(200L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    /**
     * Slides the container half off the nearer edge. When it finishes, HideToEdgeListener dims
     * it to alpha 0.5.
     */
    public final void hideToEdge() {
        // Resetting first makes each hide animate from the container's rest position.
        resetTransform();
        refreshScreenSize();
        WindowManager.LayoutParams layoutParams= (WindowManager.LayoutParams)getLayoutParams();
        float translationValue;
        if (dockedHorizontally) {
            // In portrait the left half slides out by -iconSize/2 and the right half by
            // +iconSize/2; with iconSize 90 that is -45 or +45 pixels.
            translationValue= (float)(layoutParams.x < screenWidth / 2 - iconSize / 2 ?
                    (-iconSize / 2) : (iconSize / 2));
            currentAnimator= ObjectAnimator.ofFloat(
                    container, "translationX", new float[]{ translationValue});
        } else {
            ObjectAnimator xAnimator;
            // In landscape the top half slides up by half the icon size while turning 180 degrees,
            // and the bottom half only slides down.
            if (layoutParams.y < screenHeight / 2 - iconSize / 2) {
                xAnimator= ObjectAnimator.ofFloat(
                        container, "translationY", new float[]{ (float)( -iconSize / 2 )});
                ObjectAnimator rotationAnimator= ObjectAnimator.ofFloat(
                        container, "rotation", new float[]{180.0F});
                AnimatorSet animatorSet= new AnimatorSet();
                animatorSet.playTogether(new Animator[]{xAnimator, rotationAnimator});
                currentAnimator= animatorSet;
            } else {
                translationValue= (float)(iconSize / 2);
                xAnimator= ObjectAnimator.ofFloat(
                        container, "translationY", new float[]{translationValue});
                currentAnimator= xAnimator;
            }
        }
        // Every branch shares the 200 ms duration and HideToEdgeListener, and the animator is
        // stored so a press can cancel it.
        currentAnimator.setDuration(200L).addListener(new HideToEdgeListener(this));
        currentAnimator.start();
    }

    public final void dismissMenu() {
        // Asks the menu to release itself; the field stays set.
        if (menu != null) {
            menu.release();
        }
    }

    /**
     * Time of the last accepted tap, taken from elapsedRealtime so changes to the wall clock have
     * no effect.
     */
    private long lastClickTime;
    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Taps less than 500 ms after the last accepted one are ignored; for example, taps at 1000
        // ms and 1300 ms count as one.
        if ((now - lastClickTime) >= 500) {
            lastClickTime = now;
            // An alpha other than 1 means the icon was hidden to an edge, so the tap only restores
            // it and reports the menu as closed.
            if (container.getAlpha() != 1.0F) {
                resetTransform();
                if (listener != null) {
                    listener.onMenuClosed(this);
                }
            } else {
                if (listener != null) {
                    listener.onMenuOpened(this);
                }
                if (menu == null) {
                    menu = new FloatMenuView(getContext());
                }
                menu.show();
                menu.setOnDismissListener(this);
                // The icon is gone while the menu is open, and onDismiss brings it back.
                setVisibility(View.GONE);
                List activeNews= ActivityRepository.getInstance().getActiveNews();
                // The activities dialog opens only when there is active news,
                // SdkConfig.isActivityDue holds and the CoreApi flag is unset; setting the flag
                // first stops later taps from opening it again.
                if (activeNews != null && !activeNews.isEmpty() && SdkConfig.isActivityDue()
                        && !CoreApi.getCoreApi().isHasShowedActivities()) {
                    CoreApi.getCoreApi().setHasShowedActivities(true);
                    new SimpleNoticeDialog(GameSDK.defaultSDK().getActivityContext())
                            .setCallback(new ActivitiesDialogListener(this)).show();
                }
                List rewards = ActivityRepository.getInstance().getRewards();
                // The notice dialog follows the same pattern, driven by rewards, isTouTiaoDue and
                // the notices flag; both dialogs can open on the same tap.
                if (rewards != null && !rewards.isEmpty() && SdkConfig.isTouTiaoDue()
                        && !CoreApi.getCoreApi().isHasShowedNotices()) {
                    CoreApi.getCoreApi().setHasShowedNotices(true);
                    new NoticeDialog(GameSDK.defaultSDK().getActivityContext())
                            .setCallback(new NoticesDialogListener(this)).show();
                }
            }
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        // The listener hears about the change before the superclass handles it.
        if (listener != null) {
            listener.onConfigChanged(this);
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs when the menu closes: it reports the close and shows the icon again with the
        // fade-in.
        if (listener != null) {
            listener.onMenuClosed(this);
        }
        show();
    }

    @Override
    @SuppressLint(value={"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Always returns true, so this view consumes the whole gesture; clicks come only from the
        // performClick call on a release without a drag.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                refreshScreenSize();
                // Every gesture starts as a possible tap at the raw press point.
                dragging= false;
                touchDownPoint.x= motionEvent.getRawX();
                touchDownPoint.y= motionEvent.getRawY();
                touchOffsetX= motionEvent.getX();
                touchOffsetY= motionEvent.getY();
                WindowManager.LayoutParams layoutParams= (WindowManager.LayoutParams)getLayoutParams();
                if (dockedHorizontally) {
                    dragOffsetX= 0.0F;
                    // In portrait the window y is clamped into the range 0 to screenHeight -
                    // iconSize, then dragOffsetY is taken so that the first move reports that same
                    // y; for example, raw y 500, touch offset 20 and window y 400 give 80.
                    layoutParams.y= CommonUtils.clamp(layoutParams.y, 0, screenHeight - iconSize);
                    dragOffsetY= touchDownPoint.y - touchOffsetY - layoutParams.y;
                    dragOffsetY= dragOffsetY < 0.0F ? 0.0F : dragOffsetY;
                }
                else {
                    // Landscape does the same on x.
                    layoutParams.x= CommonUtils.clamp(layoutParams.x, 0, screenWidth - iconSize);
                    dragOffsetX= touchDownPoint.x - touchOffsetX - layoutParams.x;
                    dragOffsetX= dragOffsetX < 0.0F ? 0.0F : dragOffsetX;
                    dragOffsetY= 0.0F;
                }
                // A press stops any hide or snap animation.
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }
                if (listener != null) {
                    listener.onPress(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchDownPoint.x= motionEvent.getRawX();
                touchDownPoint.y= motionEvent.getRawY();
                // A release without a drag counts as a tap.
                if (!dragging) {
                    performClick();
                    if (listener != null) {
                        listener.onRelease(this);
                    }
                }
                else {
                    // The release position uses the same offsets as moves and is clamped to the
                    // screen before the snap starts.
                    float releaseX= motionEvent.getRawX() - touchOffsetX - dragOffsetX;
                    float releaseY= motionEvent.getRawY() - touchOffsetY - dragOffsetY;
                    int releaseLeft= (int) releaseX;
                    int releaseTop= (int) releaseY;
                    int clampedX= CommonUtils.clamp(releaseLeft, 0, screenWidth - iconSize);
                    int clampedY= CommonUtils.clamp(releaseTop, 0, screenHeight - iconSize);
                    // Because the refresh comes after clamping, the clamp uses the screen size
                    // from the press while the snap axis and target use the current size.
                    refreshScreenSize();
                    // Snap to the nearer screen edge after a drag
                    ValueAnimator valueAnimator;
                    if (dockedHorizontally) {
                        int targetX;
                        // Example: with width 1080 and iconSize 90, a clampedX above 495 snaps to
                        // 990 and anything else snaps to 0, while y stays at clampedY.
                        if (clampedX > screenWidth / 2 - iconSize / 2) {
                            targetX= screenWidth - iconSize;
                        }
                        else {
                            targetX= 0;
                        }
                        valueAnimator= ValueAnimator.ofFloat(new float[]{clampedX, targetX});
                        valueAnimator.setDuration(300L);
                        valueAnimator.addUpdateListener(
                                new FloatIconHorizontalSnapListener(this, targetX, clampedY));
                        valueAnimator.start();
                    }
                    else {
                        int targetY;
                        // Landscape snaps y to 0 or screenHeight - iconSize by the same halfway
                        // test, while x stays at clampedX.
                        if (clampedY > screenHeight / 2 - iconSize / 2) {
                            targetY= screenHeight - iconSize;
                        }
                        else {
                            targetY= 0;
                        }
                        valueAnimator= ValueAnimator.ofFloat(new float[]{clampedY, targetY});
                        valueAnimator.setDuration(300L);
                        valueAnimator.addUpdateListener(
                                new FloatIconVerticalSnapListener(this, targetY, clampedX));
                        valueAnimator.start();
                    }
                    // Stored so a new press can cancel the snap partway through.
                    currentAnimator= valueAnimator;
                    dragging= false;
                }
                if (listener != null) {
                    // onMoveEnd is reported on every release, whether tap or drag.
                    listener.onMoveEnd(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // While dragging, each move reports a clamped top-left position; with no
                    // listener, nothing is computed.
                    if (listener != null) {
                        float dragX= motionEvent.getRawX() - touchOffsetX - dragOffsetX;
                        float dragY= motionEvent.getRawY() - touchOffsetY - dragOffsetY;
                        int dragLeft= (int) dragX;
                        int dragTop= (int) dragY;
                        int clampedX= CommonUtils.clamp(dragLeft, 0, screenWidth - iconSize);
                        int clampedY= CommonUtils.clamp(dragTop, 0, screenHeight - iconSize);
                        listener.onMove(this, clampedX, clampedY);
                        break;
                    }
                }
                else if (DensityUtils.distance(
                        touchDownPoint, new PointF(motionEvent.getRawX(), motionEvent.getRawY()))
                        >= touchSlop) {
                    dragging= true;
                    resetTransform();
                    break;
                }
                break;
        }
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
