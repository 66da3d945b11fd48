package com.c3733.sdk.core.ui.floatview.bindphone;

/**
 * 确认对话框监听器
 */
public interface ConfirmListener {
	/**
	 * 点击确认按钮
	 */
	void onConfirm();

	/**
	 * 点击取消按钮
	 */
	void onCancel();
}
