/*
 * Runnable whose only work, when run, is calling the core API's logout.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.ui.floatview.FloatController;

/**
 * 退出登录任务
 * 
 */
final class LogoutTask implements Runnable {
	
	private FloatController host;

	LogoutTask(FloatController host) {
		this.host = host;
	}

	@Override
	public final void run() {		
		CoreApi.getCoreApi().logout();
	}

}
