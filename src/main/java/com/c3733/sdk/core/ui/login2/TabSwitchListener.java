/*
 * Confirm handler for TabbedView's add-account prompt: confirming calls retryLogin on the view's
 * LoginDialogView, and cancelling does nothing.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;

final class TabSwitchListener implements ConfirmListener {

	private TabbedView owner;
	
	TabSwitchListener(TabbedView owner) {
		this.owner = owner;
	}
    
	@Override
    public void onConfirm() {
    	owner.listener.retryLogin();
    }

	@Override
    public void onCancel() {
    }
}
