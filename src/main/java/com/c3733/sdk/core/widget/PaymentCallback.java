package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.adapter.SdkUtils;

/**
 * Handles the status check started by PaymentItemView.onClick. That request is only sent when
 * view.listener is non-null, which is why listener is used here unchecked.
 */
final class PaymentCallback extends ResultCallback
{

	private PaymentItemView view;
	private DrawableUtil data;
	
	PaymentCallback(PaymentItemView view)
	{
		super();
		this.view = view;
		this.data = view.data;
	}

	@Override
	public void onFailure(int code, String description)
	{
		LoadingDialog.dismiss();
		// -2: the user has to log in again
		if (code == -2)
		{
			view.listener.onLoginRequired();
		} else
		{
			SdkUtils.showToast(description);
		}
	}

	@Override
	public void onSuccess(ApiResponse response)
	{
		LoadingDialog.dismiss();
		if (response.isSuccess())
		{
			// Passes the item that was tapped, even if the view was rebound meanwhile.
			view.listener.onStatusChecked(data);
		} else
		{
			SdkUtils.showToast(response.getMessage());
		}
	}

}
