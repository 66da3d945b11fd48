/*
 * Handles the pop-up ad response as a raw string and parses it into a PopAdBean. Only when
 * bgImgUrl is non-empty does it build an AdPopupView on CoreApi's stored Activity and call
 * showIfNeeded.
 */
package com.c3733.sdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.c3733.sdk.core.api.PopAdBean;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.ui.floatview.bindphone.AdPopupView;
import com.c3733.sdk.core.view.ApiResponse;

final class PopAdCallback extends ResultCallback {
    @Override
    public final void onSuccess(String response) {
        PopAdBean bean = new PopAdBean(new ApiResponse(response));
        Log.i("Tarvik","onSuccess: "+response);
        if (!TextUtils.isEmpty(bean.bgImgUrl)) {
            AdPopupView adPopup = new AdPopupView(CoreApi.getCoreApi().activity).bindAdInfo(bean);
            adPopup.showIfNeeded();
        }
    }
}
