/*
 * Receives the notice dialog's result: true on confirm, otherwise the checkbox state.
 */
package com.c3733.sdk.core.widget.dialog;

/**
 * TITLE：NoticeDialogCallback
 * DESCRIPTION：<p>公告弹窗回调</p>
 */

public interface NoticeDialogCallback {

    void onResult(boolean checked);
}
