/*
 * showDialog gives this to its page as the close listener; on close it pops one DialogHost page,
 * and does so only when the stack can pop.
 */
package com.c3733.sdk.core.ui.dialog;

import com.c3733.sdk.core.ui.floatview.view.CloseListener;

final class HostDismissCallback
    implements CloseListener
{

    HostDismissCallback(DialogHost dialogHost)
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
