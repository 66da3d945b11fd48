/*
 * Handles the reply to a phone-bind request. The loading dialog is hidden in both outcomes. Only
 * when the server reports success does it record the new number, persist the logged-in account,
 * stop the code countdown, broadcast an account refresh and return the float menu to its previous
 * view.
 */
package com.c3733.sdk.core.ui.bind;

import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.utils.LightBroadcastManager;

final class BindRequestCallback extends ResultCallback
{
    private PhoneBindView owner;
    private String phone;

    BindRequestCallback(PhoneBindView view, String phone) {
        owner = view;
        this.phone = phone;
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
        LoadingDialog.dismiss();
        SdkUtils.showToast(errMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        LoadingDialog.dismiss();
        // onSuccess only means a reply arrived, so the server's own result is checked here; a
        // refused bind shows the server message instead.
        if (response.isSuccess()) {
            // 保存手机信息
            UserInfo info = UserInfo.getInstance();
            info.mobile = phone;
            SdkUtils.showToast(Strings.bindSuccessText);

            // This is a different UserInfo class from the bean above; the account is saved only
            // when one exists and is logged in.
            com.c3733.sdk.core.util.UserInfo userInfo = CoreApi.getUserInfo();
            if (userInfo != null && userInfo.isLoggedIn()) {
                userInfo.needSave = true;
                AccountStore.saveAccount(userInfo);
            }

            CountdownManager.getInstance().stop();
            LightBroadcastManager.getInstance().sendBroadcast(
                    new Intent("action.3733sdk,account.refresh"));

            owner.parentView.restoreView();
        }

        else {
            SdkUtils.showToast(response.getMessage());
        }
    }
}
