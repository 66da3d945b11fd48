package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ValueAnimator;

final class HorizontalSnapListener implements ValueAnimator.AnimatorUpdateListener {

    private FloatIconView floatView;

    private int targetX;
    private int fixedY;

    HorizontalSnapListener(FloatIconView floatView, int targetX, int fixedY) {
        this.floatView = floatView;
        this.targetX = targetX;
        this.fixedY = fixedY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator value) {
        float animatedValue = (float) value.getAnimatedValue();
        if (floatView.listener != null) {
            // The final frame equals targetX exactly and reports a move to targetX followed by
            // onSettled. Y stays at its release value.
            if (animatedValue == targetX) {
                floatView.listener.onDragMove(floatView, targetX, fixedY);
                floatView.listener.onSettled(floatView);
            } else {
                floatView.listener.onDragMove(floatView, (int) animatedValue, fixedY);
            }
        }
    }
}
