/*
 * Hosts a web page inside the floating panel, with an optional title bar, a thin progress strip,
 * and a centered error overlay with cancel and retry. Both constructors register a BoxJSBradge on
 * the web view under the name BOX. WebPanelClient routes link clicks, ProgressChromeClient drives
 * the progress strip and the back and feedback buttons, and WebErrorCallback serves the overlay.
 * The closeListener field decides how the page leaves: when set, close, the close button, back at
 * the first page and overlay cancel all call it; otherwise close dismisses the FloatHost. The load
 * methods set the title bar's visibility and the listener before loading.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.GameInfo;
import com.c3733.sdk.core.bean.ActivityRepository;
import com.c3733.sdk.core.base.BaseDialogView;
import com.c3733.sdk.core.base.FloatContent;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.api.AppConfig;
import com.c3733.sdk.core.jsbridge.BoxJSBradge;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.FloatHost;
import com.c3733.sdk.core.util.DebugLog;

/**
 * 网页浮层控件
 * 
 */
public final class WebFloatView extends BaseDialogView implements FloatContent, 
	BoxJSBradge.BoxJSInterface, WebPageActions, DragStateChecker {

	WebView webView;
	/** 加载进度条 */
	ProgressBar progressBar;
	/** 错误覆盖层 */
	ErrorView errorView;

	/** 浮层控制 */
	private FloatHost host;
	/** Javascript桥接 */
	private BoxJSBradge jsBridge;
	
	/**
	 * 关闭回调，不为空时由它处理关闭
	 */
	CloseListener closeListener;
	/** 导航栏 */
	private RelativeLayout navBar;
	/** 居中标题 */
	private TextView titleText;
	/** 右侧反馈按钮 */
	TextView feedbackButton;
	/** 返回按钮 */
	ImageView backButton;
	/** 关闭按钮 */
	private ImageView closeButton;

	/**
	 * webView has to exist once super(context) returns, since the bridge is added to it here; page
	 * JavaScript reaches the bridge under the name BOX.
	 */
	public WebFloatView(Context context, FloatHost host) {
		super(context);
		this.host = host;
		
		this.jsBridge = new BoxJSBradge(this);
		this.webView.addJavascriptInterface(this.jsBridge, "BOX");
	}

	public WebFloatView(Context context, FloatHost host, int gameId, String userId, String token) {
		super(context);

		this.host = host;
		
		// Same as the other constructor, but the bridge is also given the game id, user id and
		// token.
		this.jsBridge = new BoxJSBradge(this, gameId, userId, token);
		this.webView.addJavascriptInterface(this.jsBridge, "BOX");
	}

	@Override
	protected final void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.feedbackButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);

		// WebPanelClient and ProgressChromeClient read this view's package-private fields
		// directly, so renaming those fields affects both classes.
		this.webView.setWebViewClient(new WebPanelClient(this));
		this.webView.setWebChromeClient(new ProgressChromeClient(this));
		this.webView.setDownloadListener(new WebDownloadListener(this));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected final void buildViews(Context context) {
		this.setBackgroundColor(Color.WHITE);
		
		this.navBar = new RelativeLayout(context);
		// Hidden until showTitledUrl makes it visible; marked clickable so touches landing on it
		// are consumed by the bar.
		this.navBar.setClickable(true);
		// The hash-code id is what the web view's and progress bar's BELOW rules refer to.
		this.navBar.setId(this.navBar.hashCode());
		this.navBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getPixelWith750(92));
		this.addView(this.navBar, barParams);
		
		this.titleText = ApiResponse.createText(context, 
				"", Color.BLACK, Gravity.CENTER, true, this.getPixelWith750(32));
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.navBar.addView(this.titleText, contentParams);
		
		this.feedbackButton = ApiResponse.createText(context, 
				Strings.feedback, 0xff666666, this.getPixelWith750(28));
		this.feedbackButton.setPadding(this.getPixelWith750(28), this.getPixelWith750(20), 
				this.getPixelWith750(28), this.getPixelWith750(20));
		RelativeLayout.LayoutParams fbParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		fbParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.navBar.addView(this.feedbackButton, fbParams);
		
		this.backButton = ApiResponse.createImage(context, "arrow_left_black");
		// Back and close start invisible; ProgressChromeClient, showTitledUrl and the back
		// handlers reveal them later.
		this.backButton.setVisibility(View.INVISIBLE);
		this.backButton.setPadding(this.getPixelWith750(28), this.getPixelWith750(27), 
				this.getPixelWith750(28), this.getPixelWith750(27));
		this.navBar.addView(this.backButton, new RelativeLayout.LayoutParams(
				this.getPixelWith750(77), this.getPixelWith750(92)));
		
		this.closeButton = ApiResponse.createImage(context, "icon_close");
		this.closeButton.setVisibility(View.INVISIBLE);
		this.closeButton.setPadding(this.getPixelWith750(30), this.getPixelWith750(30), 
				this.getPixelWith750(30), this.getPixelWith750(30));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				this.getPixelWith750(92), this.getPixelWith750(92));
		closeParams.addRule(RelativeLayout.RIGHT_OF, this.backButton.getId());
		this.navBar.addView(this.closeButton, closeParams);
		
		View line = new View(context);
		line.setBackgroundColor(0xffe5e5e5);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getPixelWith750(1));
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.navBar.addView(line, lineParams);

		this.webView = ApiResponse.createWebView(context, true);
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webParams.addRule(RelativeLayout.BELOW, this.navBar.getId());
		this.addView(this.webView, webParams);

		// Added after the web view, so this 5-unit strip is drawn over the page's top edge just
		// under the nav bar.
		this.progressBar = ApiResponse.createProgressBar(context);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getPixelWith750(5));
		progressParams.addRule(RelativeLayout.BELOW, this.navBar.getId());
		this.addView(this.progressBar, progressParams);

		// Added last so it draws above the page, centered at 540 wide, and hidden until something
		// makes it visible.
		this.errorView = new ErrorView(context);
		RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
				this.getPixelWith750(540), LayoutParams.WRAP_CONTENT);
		errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(this.errorView, errorParams);
		this.errorView.setListener(new WebErrorCallback(this));
		this.errorView.setVisibility(View.GONE);
	}

	@Override
	protected final void onViewReady(Context context) {
	}

	public final void loadUrl(String url) {
		// Keeps whatever closeListener an earlier call set, and resets the error overlay before
		// loading.
		DebugLog.debug(url);
		this.navBar.setVisibility(View.GONE);
		this.errorView.reset();
		this.webView.loadUrl(url);
	}

	public final void loadUrlWithCloseListener(String url, CloseListener closeListener) {
		// Unlike loadUrl, this leaves the error overlay as it is and writes no debug log.
		this.navBar.setVisibility(View.GONE);
		this.closeListener = closeListener;
		this.webView.loadUrl(url);
	}

	public final void showTitledUrl(String url, String title, 
			boolean currentLoadingOnly, final CloseListener closeListener) {
		DebugLog.debug(url);
		
		// Shows the nav bar with the back arrow visible and the feedback button removed.
		this.titleText.setText(title);
		this.navBar.setVisibility(View.VISIBLE);
		this.feedbackButton.setVisibility(View.GONE);
		this.backButton.setVisibility(View.VISIBLE);
		
		this.closeListener = closeListener;
		this.webView.loadUrl(url);
	}

	@Override
	public final boolean isInteractive() {
		return false;
	}

	@Override
	public final boolean isDismissable() {
		return false;
	}

	/** The menu's swipe asks these two through DragStateChecker. */
	@Override
	public final boolean canDrag() {
		// Both delegate to fixed false values, so this panel never allows the menu's drag or snap.
		return isDismissable();
	}

	@Override
	public final boolean canSnap() {
		return isInteractive();
	}

	@Override
	public final void close() {
		// A close listener takes precedence; the FloatHost is dismissed only when none is set.
		if (this.closeListener != null) {
			this.closeListener.onClose();
		} else {
			this.host.dismiss();
		}
	}

	@Override
	public final void destroyWebView() {
		this.webView.destroy();
	}

	@Override
	public final void onClick(View v) {
		if (v == this.backButton) {
			// Going back reveals the close button when a listener is set, so a page deeper in
			// history can be left in one tap. At the first page, back closes through the listener
			// or does nothing.
			if (this.webView.canGoBack()) {
				this.webView.goBack();
				if (this.closeListener != null) {
					this.closeButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (this.closeListener != null) {
					this.closeListener.onClose();
				}
			}
		} else if (v == this.feedbackButton) {
			// Example: with game id 12 and class id 3, the base URL gets
			// /h5/html/feedback?gameId=12&classid=3 appended, and the link loads in this same web
			// view.
			String url = AppConfig.getInstance().getBaseUrl();
			String link = url + "/h5/html/feedback";
			link += "?gameId=" + GameInfo.getInstance().gameId + "&classid=" + ActivityRepository.getInstance().getClassId();
			DebugLog.debug(link);
			this.webView.loadUrl(link);
		} else if (v == this.closeButton) {
			if (this.closeListener != null) {
				this.closeListener.onClose();
			}
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Only a back key-down with web history is consumed; otherwise false is returned so the
		// key is handled elsewhere.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
				if (this.closeListener != null) {
					this.closeButton.setVisibility(View.VISIBLE);
				}
				isConsumed = true;
			}
		}
		return isConsumed;
	}

}
