/*
 * Handles the one-key register reply for RegisterPanelView. On success it puts the reply's "a"
 * string into the account field. A request failure, a server error or an exception while reading
 * that field is shown through the panel's showError.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

final class RegisterCallback extends ResultCallback
{
    private RegisterPanelView owner;

    RegisterCallback(RegisterPanelView panelView)
    {
        owner = panelView;
    }

    @Override
    public final void onFailure(int code, String errorMsg)
    {
        owner.showError(errorMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        if (response.isSuccess()) {
            try {
                // Only the account is filled here. The password field keeps whatever it already
                // holds.
                owner.accountInput.setText(response.getString("a"));
            } catch (Exception e) {
                Logger.logException(e);
                owner.showError(Strings.fetchAccountFailed);
            }
        } else {
            owner.showError(response.getMessage());
        }
    }
}
