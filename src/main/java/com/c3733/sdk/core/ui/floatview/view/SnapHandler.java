/*
 * Runs the delayed half-hide of a FloatIconView for any message it receives. It restores the full
 * icon and re-reads the screen size. It then animates the inner ImageView's translation by half
 * the icon size past the nearer edge, over 200 ms, along X in portrait and along Y otherwise. The
 * window position itself is never changed.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class SnapHandler extends Handler {

    final FloatIconView owner;

    SnapHandler(FloatIconView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.resetIconTranslation();
        owner.updateScreenSize();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) owner.getLayoutParams();
        // moves half of the icon past the edge it sits on
        if (owner.portrait) {
            // Left of the centre threshold (495 for a width of 1080 and an iconSize of 90), the
            // icon shifts by −iconSize/2 past the left edge; otherwise it shifts by +iconSize/2
            // past the right edge.
            boolean exceed = lp.x < owner.screenWidth / 2 - owner.iconSize / 2;
            owner.snapAnimator = ObjectAnimator.ofFloat(owner.iconView,
                    "translationX", exceed ? -owner.iconSize /2 : owner.iconSize /2);
        } else {
            // top and bottom
            boolean exceed = lp.y < owner.screenHeight / 2 - owner.iconSize / 2;
            owner.snapAnimator = ObjectAnimator.ofFloat(owner.iconView,
                    "translationY", exceed ? -owner.iconSize /2 : owner.iconSize /2);
        }
        owner.snapAnimator.setDuration(200).addListener(new SnapAnimatorListener(this));
        owner.snapAnimator.start();
    }
}
