/*
 * Completes the readCard request sent by a row's primary action: both outcomes dismiss the loading
 * dialog and show a toast.
 */
package com.c3733.sdk.core.ui.dialog.list;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.ui.rebate.RebateTabPage;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.view.ApiResponse;

final class ItemRequestCallback extends ResultCallback
{

    ItemRequestCallback(ItemAdapter itemAdapter)
    {
        adapter = itemAdapter;
    }

    @Override
    public final void onFailure(int code, String msg)
    {
        LoadingDialog.dismiss();
        SdkUtils.showToast(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        LoadingDialog.dismiss();
        // Only a successful response pushes a new RebateTabPage onto the host; the response
        // message is toasted either way.
        if(response.isSuccess())
            adapter.host.showView(new RebateTabPage(adapter.host.getContext(), adapter.host));
        SdkUtils.showToast(response.getMessage());
    }

    private ItemAdapter adapter;
}
