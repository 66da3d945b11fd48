/*
 * Moves the owner's log window vertically by the finger's motion in raw screen coordinates, using
 * the owner's isDragging flag, start point, window params and WindowManager.
 */
package com.c3733.sdk.core.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dragging the "drag" label moves the log window up and down.
 */
final class LogDragListener implements View.OnTouchListener {
    private LogFloatView owner;

    LogDragListener(LogFloatView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.isDragging = true;
                owner.startPointF.set(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.isDragging) {
                    // Each move adds only the distance since the previous event, then resets the
                    // reference point. For example, a finger going from 300 to 340 moves the
                    // window 40 px down. The x position never changes.
                    owner.params.y += (int) (event.getRawY() - owner.startPointF.y);
                    owner.startPointF.set(event.getRawX(), event.getRawY());
                    owner.windowManager.updateViewLayout(owner, owner.params);
                }
                break;
            // Up, cancel and any other action end the drag.
            default:
                owner.isDragging = false;
                break;
        }
        // Every event is consumed so that the label receives the whole gesture.
        return true;
    }
}
