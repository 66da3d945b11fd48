/*
 * Shows or hides two indicator views of MessageCenterView from a status response. The counts under
 * "tz" and "fk" drive the indicators of the first and second tab titles, each found by its title's
 * hash code plus one.
 */
package com.c3733.sdk.core.ui.rebate;

import android.view.View;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.view.ApiResponse;

import org.json.JSONObject;

final class BadgeStatusCallback extends ResultCallback {
    private MessageCenterView host;

    BadgeStatusCallback(MessageCenterView host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(ApiResponse resp) {
        super.onSuccess(resp);

        JSONObject data = resp.getDataJson();
        // No network or a non-object data gives null: the dots stay as they are.
        if (data == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric key, which hides the indicator; INVISIBLE
        // keeps its space in the layout.
        int count = data.optInt("tz");
        host.findViewById(host.tabTitles[0].hashCode() + 1).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);

        count = data.optInt("fk");
        host.findViewById(host.tabTitles[1].hashCode() + 1).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
