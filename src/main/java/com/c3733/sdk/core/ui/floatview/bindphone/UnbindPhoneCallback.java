/*
 * Ends the unbind request sent after the change-phone confirmation. On success it stops the
 * countdown, clears the in-memory mobile, toasts success, calls BindPhoneView.sendAccountRefresh
 * and closes the view. A failure or rejected response only toasts the message and leaves the view
 * open. Unlike BindPhoneCallback, it does not notify the view's listener.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class UnbindPhoneCallback extends ResultCallback {

    private BindPhoneView view;

    UnbindPhoneCallback(BindPhoneView owner) {
        view = owner;
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        view.showToast(message);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            CountdownManager.getInstance().stop();

            UserInfo.getInstance().mobile = null;
            SdkUtils.showToast(Strings.UNBIND_PHONE_SUCCESS);

            BindPhoneView.sendAccountRefresh();
            view.close();
        } else {
            view.showToast(response.getMessage());
        }
    }
}
