package com.c3733.sdk.core.ui.dialog.list;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.ui.rebate.RebateTabPage;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.view.ApiResponse;

final class ItemRequestCallback extends ResultCallback
{

    ItemRequestCallback(ItemAdapter itemadapter)
    {
        adapter = itemadapter;
    }

    @Override
    public final void onFailure(int i, String s)
    {
        // Closes the loading dialog opened before the request.
        LoadingDialog.dismiss();
        SdkUtils.showToast(s);
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse)
    {
        LoadingDialog.dismiss();
        // The tab page opens only on success, but the server message is shown as a toast either
        // way.
        if(apiresponse.isSuccess())
            adapter.host.showView(new RebateTabPage(adapter.host.getContext(), adapter.host));
        SdkUtils.showToast(apiresponse.getMessage());
    }

    private ItemAdapter adapter;
}
