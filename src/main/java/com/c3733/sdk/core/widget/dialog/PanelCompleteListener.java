/*
 * Close callback used when show() gets no layout name. It calls slideOut, which goes back one page
 * or hides the panel.
 */
package com.c3733.sdk.core.widget.dialog;

import com.c3733.sdk.core.ui.floatview.view.CloseListener;

final class PanelCompleteListener implements CloseListener {

    private SlidePanelDialog panel;

    PanelCompleteListener(SlidePanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClose() {
        panel.slideOut();
    }
}
