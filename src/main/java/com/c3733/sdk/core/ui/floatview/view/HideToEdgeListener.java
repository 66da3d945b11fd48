/*
 * Follows FloatIcon's tuck-to-edge animation. It clears the icon's currentAnimator when the run
 * ends or is cancelled, and dims the icon only after an uncancelled end.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.Animator;

final class HideToEdgeListener implements Animator.AnimatorListener {
    private FloatIcon floatIcon;
    private boolean cancelled;

    HideToEdgeListener(FloatIcon floatIcon) {
        this.floatIcon = floatIcon;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        floatIcon.currentAnimator= null;
        // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled run
        // from being dimmed.
        cancelled = true;
        floatIcon.resetTransform();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        floatIcon.currentAnimator= null;
        // Half alpha marks the icon as tucked away. FloatIcon.onClick checks for alpha not equal
        // to 1.
        if (!cancelled) {
            floatIcon.container.setAlpha(0.5f);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Cleared at every start so an earlier cancel does not carry over to this run.
        cancelled = false;
    }
}
