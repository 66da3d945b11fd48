package com.c3733.sdk.core.ui.floatview;

import android.view.animation.Animation;

/**
 * Ends the slide-out: the dialog is dismissed and the panel put back at x 0 for the next show.
 */
final class HideAnimationListener implements Animation.AnimationListener {
    private FloatMenuView owner;

    HideAnimationListener(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.animating = false;
        owner.contentLayout.setX(0);
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
