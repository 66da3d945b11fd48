/*
 * Declares a single callback, onAction, with no arguments and no result.
 */
package com.c3733.sdk.core.ui.rebate;

public abstract interface ActionCallback {

	public abstract void onAction();
}
