package com.c3733.sdk.core.ui.floatview.view;

/**
 * What the holder of a web page can ask of it: close it, and free its WebView.
 */
public interface WebPageActions {
	void close();

	void destroyWebView();
}
