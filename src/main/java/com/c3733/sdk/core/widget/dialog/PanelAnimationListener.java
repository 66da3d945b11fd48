/*
 * Runs the panel's close sequence. When the slide-out starts it marks the panel animating. When it
 * ends it clears that flag, closes the host dialog, resets x to 0 and calls dismiss().
 */
package com.c3733.sdk.core.widget.dialog;

import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {

    private SlidePanelDialog panel;

    PanelAnimationListener(SlidePanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.animating = false;
        panel.panelHelper.close();
        panel.panelView.setX(0);
        panel.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.animating = true;
    }
}
