/*
 * Runnable that WebViewDialog.updateSession posts to the main thread. It shows the loading
 * indicator and starts a LoginTask, whose SessionCallback reads this task's dialog to reload the
 * page or close it.
 */
package com.c3733.sdk.core.widget.dialog;

import com.c3733.sdk.core.api.LoginTask;
import com.c3733.sdk.core.util.LoadingHelper;

/** 更新SessionId **/
final class SessionUpdater implements Runnable {
	final WebViewDialog dialog;

	SessionUpdater(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		LoadingHelper.show(dialog.getContext());
		new LoginTask(null, null).setCallback(new SessionCallback(this)).startLogin();
	}
}
