/*
 * Full-screen web page inside a ReplyDialog popup. A header holds back, title and close controls,
 * followed by a WebView and a thin progress bar over the top of the page. The caller sets url, and
 * post data if needed, then calls show, which loads the page by GET or POST. UrlLoadingClient and
 * ProgressChromeClient handle navigation and progress and read the package-private fields. Page
 * script reaches this object as "ttw_w"; getToken, getUUID and logout act only when the current
 * page's host matches the host of url. updateSession hands off to SessionUpdater and
 * SessionCallback, which reload url using postData.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** 网页视图对话框 **/
@SuppressLint({ "ResourceAsColor", "JavascriptInterface" })
public class WebViewDialog extends BaseScreenLayout implements DialogInterface.OnKeyListener {
	WebView webView; // 中间网页视图
	ReplyDialog popup; // 弹窗对象
	String url; // 加载的网址链接
	// Body for a POST load; when null the page is loaded by GET. SessionCallback checks it to
	// choose how to reload.
	byte[] postData;
	ProgressBar progressBar; // 进度条

	private ImageView backButton;
	private ImageView closeButton;
	private TextView titleText;

	public WebViewDialog(Context context) {
		super(context);
	}

	/**
	 * 当前页面是否与加载的网址同一主机
	 */
	private boolean isTrustedPage() {
		// WebView.getUrl must be called on the main thread, but JavaScript interface methods run
		// on a different thread, so the read is wrapped in a task.
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				return webView.getUrl();
			}
		});
		// On the main thread the task runs directly; posting it and then waiting in get() would
		// block the same thread that has to run it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
		try {
			// Blocks until the main thread has run the task. Any exception, including
			// interruption, ends in false.
			String current = task.get();
			if (SdkUtils.isNullOrEmpty(url) || SdkUtils.isNullOrEmpty(current)) {
				return false;
			}
			String host = Uri.parse(url).getHost();
			return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 打开外部链接
	 */
	void openExternalUrl(String url) {
		try {
			Logger.log("open url", url);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets the intent start from a context that is not an Activity. A missing
			// handler or an unparsable url ends in the toast below.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			SdkUtils.showToast(Strings.openUrlFailed);
			e.printStackTrace();
		}
	}

	/**
	 * 点击返回按钮后的操作
	 */
	private void goBack() {
		// Steps back through the page history first. Only when there is no history does it destroy
		// the WebView and close the popup, as the close button does.
		if (webView.canGoBack()) { // 有返回页面的话，直接返回
			webView.goBack();
		} else {
			webView.destroy();
			popup.close();
		}
	}

	@Override
	protected final void bindListeners() {
		webView.setWebViewClient(new UrlLoadingClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected final void initViews(Context context) {
		// 页面背景
		setBackgroundColor(Color.WHITE);
		// 头部容器
		RelativeLayout head = new RelativeLayout(context);
		head.setId(head.hashCode());
		head.setBackgroundColor(Color.WHITE);
		super.addView(head, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(100)));
		// 返回按钮
		int padding = getPixelWith750(20);
		backButton = ApiResponse.createImageView(context, "arrow_left_black");
		// The 79-unit square back button minus 29 horizontal and 20 vertical padding leaves 21 by
		// 39 for the arrow image.
		backButton.setPadding(getPixelWith750(29), padding, getPixelWith750(29), padding);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(getPixelWith750(79), getPixelWith750(79));
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		head.addView(backButton, layout);
		// 头部标题
		titleText = ApiResponse.createSimpleTextView(context, Strings.webViewTitle, Color.BLACK, getPixelWith750(36));
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		head.addView(titleText, layout);
		// 关闭按钮
		padding = getPixelWith750(27);
		closeButton = ApiResponse.createImageView(context, "close");
		// The 80-unit square minus 25 and 27 padding leaves 30 by 26 for the close image.
		closeButton.setPadding(getPixelWith750(25), padding, getPixelWith750(25), padding);
		layout = new RelativeLayout.LayoutParams(getPixelWith750(80), getPixelWith750(80));
		layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.rightMargin = getPixelWith750(4);
		head.addView(closeButton, layout);
		// 分隔线
		View line = new View(context);
		line.setBackgroundColor(0xFFE5E5E5);
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		head.addView(line, layout);
		// 加载网页
		webView = ApiResponse.createSimpleWebView(context, true);
		// Makes this object's @JavascriptInterface methods callable from page script under the
		// name "ttw_w".
		webView.addJavascriptInterface(this, "ttw_w");
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.BELOW, head.getId());
		addView(webView, layout);
		// 进度条
		progressBar = ApiResponse.createProgressBar(context);
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(10));
		layout.addRule(RelativeLayout.BELOW, head.getId());
		// Added after the WebView with the same BELOW rule, so the 10-unit bar draws over the top
		// edge of the page.
		addView(progressBar, layout);
	}

	@Override
	protected final void initData(Context context) { // 初始化数据
	}

	@Override
	protected final void onPreInit(Context context) {
	}

	@JavascriptInterface
	public String getFrom() {
		// Returns the same constant to every page, with no host check.
		return "3";
	}

	@JavascriptInterface
	public String getToken() {
		// Pages on another host get the empty string, the same value returned when no user is
		// logged in.
		if (!isTrustedPage()) {
			return "";
		}
		UserInfo userInfo = CoreApi.getUserInfo();
		return userInfo == null ? "" : userInfo.token;
	}

	@JavascriptInterface
	public String getUUID() {
		if (!isTrustedPage()) {
			return "";
		}
		return SdkConfig.getUuid();
	}

	@JavascriptInterface
	public void goToGame() {
	}

	@JavascriptInterface
	public void goToGame(int gameId) {
	}

	@JavascriptInterface
	public void goToGift(String giftCode) {
		Logger.log("get gift", giftCode);
		// Copies the code to the clipboard with no host check, then shows the confirmation toast.
		CommonUtils.copyToClipboard(getContext(), giftCode);
		SdkUtils.showToastMessage(Strings.giftReceived);
	}

	@JavascriptInterface
	public void loadUrlToBrowse(String url) {
		openExternalUrl(url);
	}

	@JavascriptInterface
	public void logout() {
		// The call is ignored unless the current page has the same host as url.
		if (!isTrustedPage()) {
			return;
		}
		GameSDK.defaultSDK().logout();
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			goBack();
		} else if (view == closeButton) {
			webView.destroy();
			popup.close();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-down of BACK is consumed; other keys and actions return false and get the
		// dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return false;
	}

	public void postUrl(String url, byte[] postData) {
		// Stores url and postData so a later session refresh reloads the same page in the same
		// way.
		this.url = url;
		this.postData = postData;
		webView.postUrl(url, postData);
	}

	public void setPostData(byte[] postData) {
		// Only stored; it takes effect at the next show() or session reload.
		this.postData = postData;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setUrl(String url) {
		// Only stored; nothing loads until show() or a session reload.
		this.url = url;
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		if (popup==null) {
			// Created once and reused; this view is also handed to the popup.
			popup = new ReplyDialog(getContext(), false, this);
		}
		popup.show((View) this);
		// Loads only when url is non-empty and starts with "http"; otherwise the popup opens and
		// nothing is loaded.
		if (!SdkUtils.isNullOrEmpty(url) && url.startsWith("http")) {
			Logger.log("load url", url);
			if (postData==null) {
				webView.loadUrl(url);
			} else {
				webView.postUrl(url, postData);
			}
		}
	}

	@JavascriptInterface
	public void updateSession() {
		// Posted to the main looper because page script calls this on a non-main thread, and
		// SessionUpdater works with views and the WebView.
		new Handler(Looper.getMainLooper()).post(new SessionUpdater(this));
	}

	@JavascriptInterface
	public void verifyOrder() {

	}

}
