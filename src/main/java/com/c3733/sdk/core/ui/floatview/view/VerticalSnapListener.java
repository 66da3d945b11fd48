package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ValueAnimator;

final class VerticalSnapListener implements ValueAnimator.AnimatorUpdateListener {

    private FloatIconView floatView;

    private int targetY;
    private int fixedX;

    VerticalSnapListener(FloatIconView floatView, int targetY, int fixedX) {
        this.floatView = floatView;
        this.targetY = targetY;
        this.fixedX = fixedX;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator value) {
        float animatedValue = (float) value.getAnimatedValue();
        if (floatView.listener != null) {
            // The final frame equals targetY exactly and reports a move to targetY, then onSettled. X
            // stays at its release value.
            if (animatedValue == targetY) {
                floatView.listener.onDragMove(floatView, fixedX, targetY);
                floatView.listener.onSettled(floatView);
            } else {
                floatView.listener.onDragMove(floatView, fixedX, (int) animatedValue);
            }
        }
    }
}
