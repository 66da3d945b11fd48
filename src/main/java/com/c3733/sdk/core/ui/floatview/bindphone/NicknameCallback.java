/*
 * Handles the reply to a nickname update for AccountInputDialog: both outcomes first close the
 * loading dialog, and failures or unsuccessful replies show their message through the owner. On
 * success it stores the returned nickname, broadcasts an account refresh and closes the owner's
 * dialog.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * 设置昵称回调
 */
final class NicknameCallback extends ResultCallback {
	private AccountInputDialog owner;

	NicknameCallback(AccountInputDialog nicknameInputDialog) {
		owner = nicknameInputDialog;
	}

	@Override
	public void onFailure(int code, String msg) {
		LoadingDialog.dismissLoading();
		owner.showMessage(msg);
	}

	@Override
	public void onSuccess(ApiResponse response) {
		LoadingDialog.dismissLoading();
		if (response.isSuccess()) {
			if (response != null){
				UserInfo userInfo = UserInfo.getInstance();
				// optString yields an empty string when the reply has no nickname key.
				userInfo.nickname = response.getDataJson().optString("nickname");
			}
			AccountInputDialog.sendAccountRefreshBroadcast();
			owner.dialog.dismiss();
		} else {
			owner.showMessage(response.getMessage());
		}
	}
}
