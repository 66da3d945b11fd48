/*
 * Keeps one floating icon in the window of whichever activity was last attached, at the position
 * saved for the current orientation. show builds the view and its layout params on first use, adds
 * the view to the activity's WindowManager, registers the tool-state receiver and starts the snap.
 * hide undoes those steps and drops the view, so the next show builds a fresh one. The icon's
 * listener callbacks move the window during a drag, re-place it when the configuration changes and
 * save its place once it rests. Tool-state broadcasts only toggle visibility and leave the view in
 * the window.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.ui.floatview.FloatListener;
import com.c3733.sdk.core.ui.floatview.view.FloatIconView;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * The speed tool float (FloatIconView, whose tap opens SpeedControlView). It is shown over the
 * game's activity after login when the server enables speed-up, hidden while its panel is open
 * ("action.3733sdk.tool.state"), and its position is saved per orientation.
 */
public final class WindowController implements FloatListener {
    /**
     * The shared instance, created on the first getInstance call under the class lock.
     */
    private static WindowController instance;

    /**
     * The float is added to this activity's window; show does nothing while it is null.
     */
    private Activity activity;
    private WindowManager windowManager;
    private FloatIconView toolView;
    /**
     * Built together with the view in show; x and y are the window's offsets in pixels, changed by
     * place and onDragMove.
     */
    private WindowManager.LayoutParams params;

    /**
     * Registered only while a view exists; an intent without the extra counts as show.
     */
    private BroadcastReceiver toolStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (toolView != null) {
                toolView.setVisibility(intent.getBooleanExtra("show_tool_float", true)
                        ? View.VISIBLE : View.GONE);
            }
        }
    };

    public static synchronized WindowController getInstance() {
        if (instance == null) {
            instance = new WindowController();
        }
        return instance;
    }

    /** The speed panel was closed: the tool icon comes back. */
    public static void onPanelClosed() {
        Intent intent = new Intent("action.3733sdk.tool.state");
        intent.putExtra("show_tool_float", true);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    public WindowController attach(Activity activity) {
        // The float is hidden before the activity is replaced because windowManager still belongs
        // to the old activity. Attaching the same activity again keeps the existing float.
        if (this.activity != activity) {
            hide();
            this.activity = activity;
        }
        return this;
    }

    private boolean isPortrait() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Orientation is judged from the display size, so a square screen counts as landscape.
        return dm.widthPixels < dm.heightPixels;
    }

    private void place() {
        // Index 0 is x and index 1 is y of the position stored for this orientation.
        int[] position = SdkConfig.getToolPosition(isPortrait());
        params.x = position[0];
        params.y = position[1];
    }

    public void show() {
        // The server flag is checked on every call, so a float that has already been built is not
        // shown again once the flag is off.
        if (activity == null || !SdkConfig.getInstance().speedupEnabled) {
            return;
        }
        // Only the first show builds the view; later calls just make it visible again.
        if (toolView == null) {
            windowManager = activity.getWindowManager();
            toolView = new FloatIconView(activity);
            toolView.setFloatListener(this);
            // TYPE_APPLICATION keeps the window inside the activity. NOT_FOCUSABLE leaves key
            // input to the game, NOT_TOUCH_MODAL passes touches outside the icon to the game, and
            // LAYOUT_NO_LIMITS lets the icon sit partly off screen.
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            // With LEFT|TOP gravity, params.x and params.y are offsets from the top-left corner,
            // in the same terms as the saved positions and the drag coordinates.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            place();
            windowManager.addView(toolView, params);
            LightBroadcastManager.getInstance().registerReceiver(toolStateReceiver,
                    new IntentFilter("action.3733sdk.tool.state"));
            toolView.scheduleSnap();
        }
        // This also shows a view that a tool-state broadcast had hidden.
        toolView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // The receiver is unregistered before the view is removed. windowManager and params are
        // kept; the next show replaces both.
        if (toolView != null) {
            LightBroadcastManager.getInstance().unregisterReceiver(toolStateReceiver);
            windowManager.removeView(toolView);
            toolView = null;
        }
    }

    @Override
    public void onConfigChanged(FloatIconView view) {
        // The new orientation can have its own saved position, so it is read again and applied.
        place();
        windowManager.updateViewLayout(view, params);
    }

    @Override
    public void onDragStart(FloatIconView view) {
    }

    @Override
    public void onDragEnd(FloatIconView view) {
    }

    /** A tap, or the last frame of the snap: the icon rests, so its place is saved. */
    @Override
    public void onSettled(FloatIconView view) {
        // params holds the last dragged or snapped position, and isPortrait picks which
        // orientation's slot it is saved to.
        SdkConfig.saveToolPosition(params.x, params.y, isPortrait());
    }

    @Override
    public void onDragMove(FloatIconView view, int x, int y) {
        // The icon's x and y are applied as absolute window offsets.
        params.x = x;
        params.y = y;
        windowManager.updateViewLayout(view, params);
    }
}
