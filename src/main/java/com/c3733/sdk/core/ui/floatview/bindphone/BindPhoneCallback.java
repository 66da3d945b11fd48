package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

final class BindPhoneCallback extends ResultCallback {

    private BindPhoneView view;
    private String phone;

    BindPhoneCallback(BindPhoneView owner, String phone) {
        view = owner;
        this.phone = phone;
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
            UserInfo.getInstance().mobile = phone;
            SdkUtils.showToast(Strings.BIND_PHONE_SUCCESS);

            // The saved account record is updated only when one exists and is logged in. The in-memory
            // mobile is set either way.
            com.c3733.sdk.core.util.UserInfo uinfo = CoreApi.getUserInfo();
            if (uinfo != null && uinfo.isLoggedIn()) {
                uinfo.bound = true;
                AccountStore.saveAccount(uinfo);
            }

            // The countdown is stopped before close(), so no tick reaches the closed view. The
            // listener hears onProceed only after the view has closed.
            CountdownManager.getInstance().stop();
            BindPhoneView.sendAccountRefresh();
            view.close();

            if (view.listener != null) {
                view.listener.onProceed();
            }
        } else {
            view.showToast(response.getMessage());
        }
    }
}
