/*
 * Closing the page that showMessage opened pops one page off the DialogHost stack, but only when a
 * page sits above the root.
 */
package com.c3733.sdk.core.ui.dialog;

import com.c3733.sdk.core.ui.floatview.view.CloseListener;

final class HostBackCallback implements CloseListener
{

    HostBackCallback(DialogHost dialogHost)
    {
        host = dialogHost;
    }

    @Override
    public final void onClose()
    {
        if (host.navigator.canPop())
            host.popPage();
    }

    private DialogHost host;
}
