/*
 * Receives the number of items a list load just returned, as FeedbackListCallback reports it.
 */
package com.c3733.sdk.core.ui.rebate;

public interface ItemCountListener {
	void onCountChanged(int count);
}
