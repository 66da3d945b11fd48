/*
 * Places a sliding underline under the owning MessageCenterView's selected pager tab and makes
 * that tab bold and black. Unlike IndicatorTask, it steps by the width of the first tab's parent
 * view, not by the width of the tab itself.
 */
package com.c3733.sdk.core.ui.rebate;

import android.graphics.Color;
import android.view.View;

final class TabIndicatorTask implements Runnable {

	private MessageCenterView owner;

	TabIndicatorTask(MessageCenterView view) {
		owner = view;
	}

	@Override
	public final void run() {
		int width = ((View) owner.tabViews[0].getParent()).getWidth();
		View view = owner.indicator;
		int xPos = width * owner.pager.getCurrentItem() + width / 2 - owner.getPixelWith750(16);
		view.setTranslationX(xPos);
		owner.tabViews[owner.pager.getCurrentItem()].setTextColor(Color.BLACK);
		owner.tabViews[owner.pager.getCurrentItem()].getPaint().setFakeBoldText(true);
	}
}
