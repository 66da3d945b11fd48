/*
 * Clears the FloatIconView's snapAnimator, reached through the owning SnapHandler, when the
 * half-hide ends. Android also calls onAnimationEnd after a cancel, so the field is cleared in
 * both cases.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.Animator;

final class SnapAnimatorListener implements Animator.AnimatorListener {

    private SnapHandler owner;

    SnapAnimatorListener(SnapHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.owner.snapAnimator = null;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
