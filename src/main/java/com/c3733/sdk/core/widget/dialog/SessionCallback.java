/*
 * Handles the result of the session refresh started by SessionUpdater. On success it hides the
 * loading indicator and reloads the dialog's url: by GET when the dialog has no post data,
 * otherwise by POST with a newly built form body. On failure it shows a toast and closes the
 * dialog's popup.
 */
package com.c3733.sdk.core.widget.dialog;

import android.webkit.WebView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.LoginTaskCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingHelper;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.SDKParam;
import com.c3733.sdk.core.util.UserInfo;

/** 会话更新回调，用于处理网页SessionId更新后的操作 **/
final class SessionCallback implements LoginTaskCallback {
	private SessionUpdater task;

	SessionCallback(SessionUpdater task) {
		this.task = task;
	}

	@Override
	public final void onSuccess() {
		LoadingHelper.dismiss();
		if (task.dialog.postData==null) {
			task.dialog.webView.loadUrl(task.dialog.url);
		} else {
			WebView webView = task.dialog.webView;
			String url = task.dialog.url;
			SDKParam sdkParam = CoreApi.getSDKParam();
			StringBuilder builder = new StringBuilder();
			UserInfo userInfo = CoreApi.getUserInfo();
			String token = userInfo == null ? "" : userInfo.token;
			// param_token is the md5 of (the md5 of token followed by "float") followed by the
			// salt. With no logged-in user, token is the empty string.
			String param_token = SdkUtils.md5(SdkUtils.md5(token + "float") + sdkParam.salt);
			builder.append("user_token=").append(token).append("&param_token=").append(param_token).append("&session_id=")
					.append(sdkParam == null ? ""
							: sdkParam.sessionId == null ? "" : sdkParam.sessionId);
			// Example: an agentId that is null, empty or "default" leaves cname as "0"; any other
			// value, such as "a12", is sent unchanged.
			String cname = "0"; // 渠道号
			if (!SdkUtils.isNullOrEmpty(CoreApi.getSDKParam().agentId) && !"default".equals(CoreApi.getSDKParam().agentId)) {
				cname = CoreApi.getSDKParam().agentId;
			}
			builder.append("&agent_id=").append(cname);
			Logger.log("post session data");
			// The body is built fresh here, so the dialog's stored postData is not sent.
			// getBytes() uses the platform default charset.
			webView.postUrl(url, builder.toString().getBytes());
		}
	}

	@Override
	public final void onFailure() {
		LoadingHelper.dismiss();
		SdkUtils.showToast(Strings.sessionFailed);
		task.dialog.popup.close();
	}
}
