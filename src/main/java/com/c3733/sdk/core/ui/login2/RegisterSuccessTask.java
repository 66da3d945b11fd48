/*
 * Finishes a registration: it shows the registered tip when an Activity is found for the switcher,
 * stores login type 0 and reports the new user with auto close.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.UserInfo;

final class RegisterSuccessTask implements Runnable {

    private UserInfo user;

    private RegisterSubmitCallback callback;

    RegisterSuccessTask(RegisterSubmitCallback callback, UserInfo user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void run() {
        // When no Activity is found, the toast is skipped but the login is still reported.
        if (DensityUtils.findActivity(callback.registerView.switcher) != null) {
            SdkUtils.showToastMessage(Strings.registeredTip);
        }

        // Type 0 makes the next AutoLoginView.startLogin send the username and password.
        SdkConfig.setLoginType(0);
        callback.registerView.switcher.onLoginSuccess(user, true);
    }

}
