/*
 * Close callback used when show() gets a layout name. Like the other close callback, it only calls
 * slideOut.
 */
package com.c3733.sdk.core.widget.dialog;

import com.c3733.sdk.core.ui.floatview.view.CloseListener;

final class PanelDismissListener implements CloseListener {

    private SlidePanelDialog panel;

    PanelDismissListener(SlidePanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClose() {
        panel.slideOut();
    }
}
