package com.c3733.sdk.core.ui.coupon.card;

import com.c3733.sdk.core.ui.floatview.view.OnHideListener;

/**
 * Hide callback of the message dialog. It returns the panel to its root list if an overlay is
 * still shown.
 */
final class HidePanelListener implements OnHideListener {

	private CouponPanel panel;

	HidePanelListener(CouponPanel p) {
		panel = p;
	}

	@Override
	public final void onHide() {
		if (panel.panelManager.isShowing()) {
			panel.showPanel();
		}
	}

}
