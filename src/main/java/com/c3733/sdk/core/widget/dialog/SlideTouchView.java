/*
 * Turns horizontal drags on the panel into panel movement. Each gesture records its down point and
 * time. A move past the touch slop that is more horizontal than vertical locks the direction. A
 * left drag moves and fades the panel with the finger. On release the panel hides if it was
 * dragged far or flicked, and otherwise springs back.
 */
package com.c3733.sdk.core.widget.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.c3733.sdk.core.base.FloatContent;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.view.PageContainer;

/**
 * 滑动的面板视图，支持左右滑动、点击
 */
final class SlideTouchView extends PageContainer {

	private SlidePanelDialog panel;

	private float touchSlop;

	private boolean moved; // 判断手指移动
	private PointF downPoint = new PointF(); // 按下点
	private boolean swipingLeft; // 滑动方向是向左滑
	private boolean swipingRight; // 滑动方向是向右滑
	private long downTime; // 记录一次按下的时间，用于判断滑动速度
	private boolean ignoreGesture; // 是否忽略手势，按下时由当前视图决定，为true时滑动控件不响应触摸

	SlideTouchView(SlidePanelDialog panel, Context context) {
		super(context);
		this.panel = panel;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			downPoint.x = e.getRawX();
			downPoint.y = e.getRawY();
			swipingLeft = swipingRight = false;
			downTime = SystemClock.elapsedRealtime();
			// The current view is the panel's FloatContent page. When it is interactive the
			// panel ignores this whole gesture.
			ignoreGesture = ((FloatContent) panel.panelController.getCurrentView())
					.isInteractive();
			break;
		case MotionEvent.ACTION_UP:
			if (ignoreGesture) {
				ignoreGesture = false;
				break;
			}
			if (swipingRight
					&& (SystemClock.elapsedRealtime() - downTime < 500)) { // 快速向右滑动，交给当前视图处理
				((FloatContent) panel.panelController.getCurrentView()).isDismissable();
			} else if (swipingLeft) {
				// Example with panelWidth 620: the threshold is 620/3*2 = 206*2 = 412 in integer
				// math. Released at x = -250, the sum 370 is below 412 and the panel hides. At x =
				// -150 the sum is 470, so it springs back unless the swipe lasted under 200 ms.
				if ((panel.panelView.getX() + panel.panelWidth < (panel.panelWidth / 3 * 2))
						|| (swipingLeft && (SystemClock.elapsedRealtime()
								- downTime < 200))) {
					// 播放退出动画
					panel.hidePanel();
				} else {
					ObjectAnimator animator = ObjectAnimator.ofFloat(
							panel.panelView,
							"x",
							new float[] { panel.panelView.getX(), 0 });
					animator.setDuration(250);
					animator.start();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (ignoreGesture) {
				break;
			}
			if (swipingLeft) { // 手指向左移动，面板跟随手指移动
				float offsetX = e.getRawX() - downPoint.x;
				// Clamped so the panel never moves right of its resting position.
				if (offsetX > 0) {
					offsetX = 0;
				}
				panel.panelView.setX(offsetX);
				if ((panel.panelWidth + offsetX) < (panel.panelWidth / 3 * 2)) {
					// Alpha falls from 1 at the threshold toward 0 at x = -panelWidth. For
					// example, with panelWidth 600 the threshold is 400, and offsetX -300 gives
					// 300/400 = 0.75.
					float alpha = (offsetX + panel.panelWidth)
							/ (panel.panelWidth / 3 * 2);
					panel.panelView.setAlpha(alpha);
				} else {
					panel.panelView.setAlpha(1.0f);
				}
				return true;
			} else if (!moved) {
				// Once moved is true this branch is skipped. A gesture that first passes the slop
				// vertically therefore never locks a direction.
				moved = DensityUtils.distance(downPoint, new PointF(e.getRawX(), e.getRawY())) >= touchSlop; // 判断是否移动
				if (moved
						&& (Math.abs(e.getRawX() - downPoint.x) > Math
								.abs(e.getRawY() - downPoint.y))) { // 左右滑动
					if (e.getRawX() < downPoint.x) {
						swipingLeft = true;
					} else {
						swipingRight = true;
					}
					// Children get a cancel, so they stop tracking the touch once the panel takes
					// the swipe over.
					e.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(e);
					return true;
				}
			}
			break;
		}
		// Downs, ups and unclaimed moves still reach the children. Returning true keeps the rest
		// of the gesture coming to this view.
		super.dispatchTouchEvent(e);
		return true;
	}
}
