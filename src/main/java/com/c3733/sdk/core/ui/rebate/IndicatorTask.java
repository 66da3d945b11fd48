/*
 * Runnable that places the tab underline under the pager's current page and styles that tab as
 * selected.
 */
package com.c3733.sdk.core.ui.rebate;

import android.graphics.Color;
import android.view.View;

final class IndicatorTask implements Runnable {

	private RebateTabPage owner;

	IndicatorTask(RebateTabPage view) {
		owner = view;
	}

	@Override
	public final void run() {
		int width = owner.tabViews[0].getWidth();
		View view = owner.indicator;
		// Worked example: with tabs 200 px wide and page 1 current, x = 200 + 100 - scaled 16,
		// which centres the 32-unit-wide indicator under the second tab.
		int xPos = width * owner.viewPager.getCurrentItem() + width / 2 - owner.getPixelWith750(16);
		view.setTranslationX(xPos);
		owner.tabViews[owner.viewPager.getCurrentItem()].setTextColor(Color.BLACK);
		owner.tabViews[owner.viewPager.getCurrentItem()].getPaint().setFakeBoldText(true);
	}
}
