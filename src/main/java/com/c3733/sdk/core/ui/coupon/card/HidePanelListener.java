/*
 * Returns the coupon panel to its root view when the dialog closes, but only while a pushed view
 * is showing.
 */
package com.c3733.sdk.core.ui.coupon.card;

import com.c3733.sdk.core.ui.floatview.view.CloseListener;

final class HidePanelListener implements CloseListener {

	private CouponPanel panel;

	HidePanelListener(CouponPanel couponPanel) {
		panel = couponPanel;
	}

	@Override
	public final void onClose() {
		if (panel.panelManager.isShowing()) {
			panel.showPanel();
		}
	}

}
