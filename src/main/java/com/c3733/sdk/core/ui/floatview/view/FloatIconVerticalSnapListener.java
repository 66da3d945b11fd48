package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ValueAnimator;

/**
 * Passes each snap frame to the listener as a move. The final frame, at targetY, is moved to and
 * reported as a release.
 */
final class FloatIconVerticalSnapListener implements ValueAnimator.AnimatorUpdateListener {
    private FloatIcon floatIcon;
    private int targetY, fixedX;

    FloatIconVerticalSnapListener(FloatIcon floatIcon, int targetY, int fixedX) {
        this.floatIcon= floatIcon;
        this.targetY= targetY;
        this.fixedX= fixedX;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animValue= (Float) valueAnimator.getAnimatedValue();
        floatIcon.touchDownPoint.y= animValue;
        if (floatIcon.listener != null) {
            // Exact float equality holds because ValueAnimator ends on its last keyframe.
            if (animValue == targetY) {
                floatIcon.listener.onMove(floatIcon, fixedX, targetY);
                floatIcon.listener.onRelease(floatIcon);
            }
            else {
                floatIcon.listener.onMove(floatIcon, fixedX, (int)animValue);
            }
        }
    }
}
