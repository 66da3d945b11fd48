/*
 * Page container that lets the user close the float panel by dragging it left. dispatchTouchEvent
 * watches each gesture, and the first move past the touch slop decides whether it is a horizontal
 * swipe. A left swipe then moves and fades FloatMenuView's contentLayout itself instead of
 * reaching the child views, and on release the panel either collapses or slides back. The current
 * page, read from owner.viewManager, can opt out of the gesture on touch-down through canSnap().
 */
package com.c3733.sdk.core.ui.floatview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.c3733.sdk.core.ui.floatview.view.DragStateChecker;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.view.PageContainer;

final class SwipeDismissView extends PageContainer {
    private FloatMenuView owner;
    private PointF downPoint = new PointF();
    private boolean moved;
    private float touchSlop;
    private boolean swipingLeft;
    private boolean swipingRight;
    private long downTime;
    private boolean ignoreTouch;

    SwipeDismissView(FloatMenuView owner, Context context) {
        super(context);
        this.owner = owner;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                swipingLeft = false;
                swipingRight = false;
                downTime = SystemClock.elapsedRealtime();
                // A true canSnap() from the current page passes the whole gesture to the children
                // unchanged until ACTION_UP; the current page must implement DragStateChecker.
                ignoreTouch = ((DragStateChecker) owner.viewManager.getCurrent()).canSnap();
                if (ignoreTouch) {
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreTouch) {
                    break;
                }
                if (swipingLeft) {
                    // Only leftward offsets are applied; dragging back past the start pins the
                    // panel at x = 0.
                    float translationX = event.getRawX() - downPoint.x;
                    if (translationX > 0)
                        translationX = 0;
                    owner.contentLayout.setX(translationX);
                    // fade the panel once less than two thirds of it is visible
                    if (owner.panelWidth + translationX < (owner.panelWidth / 3 << 1)) {
                        // This uses integer arithmetic. With panelWidth 710, the threshold is
                        // 710/3 = 236 shifted left to 472; dragged 400 to the left, 310 remain
                        // visible, giving alpha 310/472 ≈ 0.66.
                        float alpha = (owner.panelWidth + translationX) / (owner.panelWidth / 3 << 1);
                        owner.contentLayout.setAlpha(alpha);
                    } else {
                        owner.contentLayout.setAlpha(1f);
                    }
                    return true;
                } else if (!moved) {
                    // Direction is decided once, on the first move that travels at least
                    // touchSlop. A mainly vertical first move sets moved but leaves both swipe
                    // flags off, so the rest of the gesture goes to the children.
                    moved = DensityUtils.distance(downPoint, new PointF(event.getRawX(), event.getRawY())) >= touchSlop;
                    if (moved && Math.abs(event.getRawX() - downPoint.x) > Math.abs(event.getRawY() - downPoint.y)) {
                        if (event.getRawX() < downPoint.x) {
                            swipingLeft = true;
                        } else {
                            swipingRight = true;
                        }
                        // Children receive a cancel in place of this move, so a press they started
                        // is dropped before the panel follows the finger.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (ignoreTouch) {
                    ignoreTouch = false;
                    break;
                }
                // A right swipe shorter than 500 ms only calls canDrag() on the current page; the
                // panel does not move.
                if (swipingRight && SystemClock.elapsedRealtime() - downTime < 500) {
                    ((DragStateChecker) owner.viewManager.getCurrent()).canDrag();
                    break;
                }
                if (swipingLeft) {
                    // close on a far or quick swipe, otherwise slide the panel back
                    if (owner.contentLayout.getX() + owner.panelWidth < (owner.panelWidth / 3 << 1) || swipingLeft && (SystemClock.elapsedRealtime() - downTime < 200)) {
                        owner.collapse();
                    } else {
                        // Slides back to x = 0 over 250 ms.
                        ObjectAnimator anim = ObjectAnimator.ofFloat(owner.contentLayout, "x", owner.contentLayout.getX(), 0f);
                        anim.setDuration(250);
                        anim.start();
                    }
                }
                break;
        }
        // Each event not returned early still reaches the children, and returning true keeps this
        // view receiving the rest of the gesture.
        super.dispatchTouchEvent(event);
        return true;
    }
}
