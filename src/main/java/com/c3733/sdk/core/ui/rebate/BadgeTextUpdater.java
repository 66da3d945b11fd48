/*
 * Rewrites the second tab title's label as the title followed by the count in parentheses, so a
 * count of 3 appends "(3)".
 */
package com.c3733.sdk.core.ui.rebate;

import android.widget.TextView;

final class BadgeTextUpdater implements ItemCountListener {
    private MessageCenterView host;

    BadgeTextUpdater(MessageCenterView host) {
        this.host = host;
    }

    @Override
    public final void onCountChanged(int count) {
        ((TextView) host.findViewById(host.tabTitles[1].hashCode())).setText(host.tabTitles[1] + "(" + count + ")");
    }
}
