package com.c3733.sdk.core.ui.floatview.view;

/**
 * The two buttons of ErrorView.
 */
public interface ErrorViewListener {
	void onCancel();

	void onRetry();
}
