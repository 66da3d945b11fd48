package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ValueAnimator;

/**
 * Passes each snap frame to the listener as a move. The final frame, at targetX, is moved to and
 * reported as a release.
 */
final class FloatIconHorizontalSnapListener implements ValueAnimator.AnimatorUpdateListener {
    private FloatIcon floatIcon;
    private int targetX, fixedY;

    FloatIconHorizontalSnapListener(FloatIcon floatIcon, int targetX, int fixedY) {
        this.floatIcon= floatIcon;
        this.targetX= targetX;
        this.fixedY= fixedY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animValue= (Float)valueAnimator.getAnimatedValue();
        floatIcon.touchDownPoint.x= animValue;
        if (floatIcon.listener != null) {
            // Exact float equality holds because ValueAnimator ends on its last keyframe.
            if (animValue == targetX) {
                floatIcon.listener.onMove(floatIcon, targetX, fixedY);
                floatIcon.listener.onRelease(floatIcon);
            }
            else {
                floatIcon.listener.onMove(floatIcon, (int)animValue, fixedY);
            }
        }
    }
}
