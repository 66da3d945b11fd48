/*
 * Shows the ball in two windows that create adds to the game activity's window manager. create
 * must run first, since the other methods use the windows, parameters and zone it sets up.
 * FloatIcon reports touches through the listener methods: onPress cancels the pending tuck, onMove
 * moves the window and tracks the remove zone, onMoveEnd acts on a drop, and onRelease saves the
 * place and schedules the tuck to the edge. destroy unregisters the hide broadcast and removes
 * both windows.
 */
package com.c3733.sdk.core.ui.floatview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.ui.floatview.bindphone.CarouselPopupView;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.ui.floatview.view.RemoveZone;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * The float ball: a FloatIcon in its own window over the game, and the RemoveZone at the bottom
 * while it is dragged. Dropping it on the zone hides it (after the hide tip, while that is on);
 * the position is saved per orientation after every release.
 */
public final class FloatBallView implements FloatOverlay, FloatIconListener {
    private Activity activity;
    private WindowManager windowManager;
    FloatIcon floatIcon;
    private WindowManager.LayoutParams iconParams;
    private RemoveZone removeZone;
    private boolean pressed;
    private boolean inRemoveZone;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Slides a still-visible icon to the screen edge; it is posted one second after a release and
     * cancelled by a press, the menu, hide or destroy.
     */
    private Runnable tuckTask = new Runnable() {
        @Override
        public void run() {
            if (floatIcon != null && floatIcon.getVisibility() == View.VISIBLE) {
                floatIcon.hideToEdge();
            }
        }
    };
    /** "action.3733sdk.hide_float" is sent by the menu's hide button and by the hide tip. */
    private BroadcastReceiver hideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hide();
        }
    };

    public FloatBallView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Compares the current display size; a square screen counts as landscape and uses the
     * landscape position.
     */
    private boolean isPortrait() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels < dm.heightPixels;
    }

    private static WindowManager.LayoutParams newParams(int width, int height) {
        // Not focusable keeps key and keyboard input with the game, not touch modal passes touches
        // outside the window to the game, and no-limits lets the window sit partly off screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain pixel offsets from the screen's top-left corner.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        return lp;
    }

    /** Puts the icon at the position saved for the current orientation. */
    private void placeIcon() {
        // Index 0 is x and index 1 is y, in the form savePosition stores them in onRelease.
        int[] position = SdkConfig.getPosition(isPortrait());
        iconParams.x = position[0];
        iconParams.y = position[1];
    }

    @Override
    public void create() {
        windowManager = activity.getWindowManager();
        removeZone = new RemoveZone(activity);
        removeZone.setVisibility(View.GONE);
        WindowManager.LayoutParams zoneParams = newParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        zoneParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The zone is only a target drawn on screen; because it is not touchable, touches reach
        // the game below it.
        zoneParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.addView(removeZone, zoneParams);

        floatIcon = new FloatIcon(activity);
        floatIcon.setListener(this);
        iconParams = newParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        placeIcon();
        windowManager.addView(floatIcon, iconParams);
        LightBroadcastManager.getInstance().registerReceiver(hideReceiver,
                new IntentFilter("action.3733sdk.hide_float"));
    }

    @Override
    public void show() {
        if (floatIcon != null) {
            floatIcon.show();
        }
    }

    /** Hides the ball until the next show(). */
    void hide() {
        handler.removeCallbacks(tuckTask);
        if (floatIcon != null) {
            floatIcon.setVisibility(View.GONE);
        }
        if (removeZone != null) {
            removeZone.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(tuckTask);
        LightBroadcastManager.getInstance().unregisterReceiver(hideReceiver);
        if (floatIcon != null) {
            // The menu is dismissed before the icon's window is removed, and the fields are nulled
            // so that show and hide skip the windows after destroy.
            floatIcon.dismissMenu();
            windowManager.removeView(floatIcon);
            floatIcon = null;
        }
        if (removeZone != null) {
            windowManager.removeView(removeZone);
            removeZone = null;
        }
    }

    @Override
    public void onPress(FloatIcon icon) {
        pressed = true;
        // Cleared on each press, so a drop only counts if this drag reaches the zone.
        inRemoveZone = false;
        handler.removeCallbacks(tuckTask);
    }

    /**
     * Moves the window. While the finger is down the remove zone shows and is tested at the
     * icon's centre; snap frames after the release only move.
     */
    @Override
    public void onMove(FloatIcon icon, int x, int y) {
        iconParams.x = x;
        iconParams.y = y;
        windowManager.updateViewLayout(icon, iconParams);
        if (pressed) {
            removeZone.setVisibility(View.VISIBLE);
            // Half the icon size moves the tested point from the top-left corner: an icon of size
            // 120 at x 300, y 900 tests 360, 960.
            int half = icon.getIconSize() / 2;
            inRemoveZone = removeZone.isInRemoveZone(x + half, y + half);
        }
    }

    /** A tap, or the last frame of a snap: the icon rests, so its place is saved. */
    @Override
    public void onRelease(FloatIcon icon) {
        SdkConfig.savePosition(iconParams.x, iconParams.y, isPortrait());
        // The tuck is only scheduled while the icon is visible; any tuck already pending is
        // cancelled first, so only one runs.
        if (icon.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(tuckTask);
            handler.postDelayed(tuckTask, 1000);
        }
    }

    @Override
    public void onMoveEnd(FloatIcon icon) {
        pressed = false;
        removeZone.setVisibility(View.GONE);
        if (inRemoveZone) {
            inRemoveZone = false;
            // While the hide tip is on, the tip asks first; otherwise the hide broadcast goes out
            // at once and hideReceiver calls hide.
            if (SdkConfig.isShowHideFloatTip()) {
                CarouselPopupView tip = new CarouselPopupView(activity);
                tip.setListener(new BallHideListener());
                tip.show();
            } else {
                LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
            }
        }
    }

    @Override
    public void onMenuOpened(FloatIcon icon) {
        handler.removeCallbacks(tuckTask);
        // Opening the menu cancels the tuck, so the icon stays put while the menu is open.
        removeZone.setVisibility(View.GONE);
    }

    @Override
    public void onMenuClosed(FloatIcon icon) {
    }

    @Override
    public void onConfigChanged(FloatIcon icon) {
        // After a rotation the icon moves to the position saved for the new orientation.
        placeIcon();
        windowManager.updateViewLayout(icon, iconParams);
    }
}
