/*
 * Callback a web float view calls to close its page instead of dismissing the float.
 */
package com.c3733.sdk.core.ui.floatview.view;

public interface CloseListener {
	
	void onClose();

}
