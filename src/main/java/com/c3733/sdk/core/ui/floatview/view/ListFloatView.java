/*
 * Builds a white full-page list screen: a title bar with back arrow, centered title and an action
 * label, a pull-to-refresh list below it, and a bottom submit button with a help icon pinned to
 * its right end. The constructor attaches a TagListAdapter and starts the first load. From then on
 * refreshList asks SdkApiClient.getXiaohaoList for entries and hands the reply to
 * ItemListCallback; pull gestures, onRefresh and the submit dialog's ListRefreshCallback all lead
 * back to refreshList. Load failures go through showLoadError, which picks a toast or a dialog
 * from how many rows the adapter holds, and leaving the page goes through the FloatMenuView host.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.base.BaseDialogView;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.adapter.TagListAdapter;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.data.Session;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.ui.list.ListCallbacks;
import com.c3733.sdk.core.ui.editdialog.EditDialog;
import com.c3733.sdk.core.ui.editdialog.InfoDialog;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.DrawableLoader;
import com.c3733.sdk.core.util.LoadingHelper;
import com.c3733.sdk.core.util.SizeUtils;
import com.c3733.sdk.core.widget.PullRefreshListView;

/**
 * 列表页面
 * 
 */
@SuppressLint("ResourceAsColor")
public final class ListFloatView extends BaseDialogView 
	implements ListCallbacks {
	
	/** 自定义列表控件 */
	PullRefreshListView listView;

	/** 返回按钮 */
	private ImageView backButton;
	/** 标题 */
	private TextView titleText;
	/** 动作按钮 */
	private TextView actionText;

	DrawableUtil dataListener;
	/**
	 * Bottom button that opens the edit dialog; the help icon is laid out against it.
	 */
	private TextView submitButton;
	/** 顶部栏 */
	private RelativeLayout titleBar;
	/** 帮助提示按钮 */
	private ImageView helpIcon;
	
	/** 业务层控制器 */
	private FloatMenuView host;
	/** 列表适配器 */
	TagListAdapter adapter;
	/** The signed-in account's own entry, listed first. */
	com.c3733.sdk.core.util.DrawableUtil selectedItem;

	/**
	 * listView must already exist once super(context) returns, since the adapter is attached to it
	 * here; the first refreshList runs only after host and adapter are set.
	 */
	public ListFloatView(Context context, FloatMenuView host) {
		super(context);
		
		this.host = host;
		this.adapter = new TagListAdapter(context, this);
		this.listView.setAdapter(this.adapter);
		
		this.refreshList();
	}

	/**
	 * 加载失败：列表已有数据时只提示，否则弹出对话框
	 */
	static void showLoadError(ListFloatView view, String message) {
		// An empty message is shown as-is in the toast; only the dialog path substitutes
		// Strings.defaultMessage, so an empty message with 0 rows shows the default text.
		if (view.adapter.getCount() != 0) {
			CommonUtils.showToast(message);
		} else {
			// The dialog is built on GameSDK's activity context rather than this view's context,
			// and DialogCallback is given this view.
			new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext())
					.showConfirmWithCancel(Strings.dialogTitle, TextUtils.isEmpty(message) ? Strings.defaultMessage : message,
					Strings.positiveText, Strings.negativeText, new DialogCallback(view));
		}
	}

	@Override
	protected final void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.helpIcon.setOnClickListener(this);
		this.actionText.setOnClickListener(this);
		
		// Pull-to-refresh events from the list reach this view through RefreshCallback.
		this.listView.setListListener(new RefreshCallback(this));
	}
	
	@Override
	public final void onListStateChanged(int state) {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected final void buildViews(Context context) {
		this.setBackgroundColor(Color.WHITE);
		
		this.titleBar = new RelativeLayout(context);
		// The id comes from the hash code so the list can be laid out BELOW the title bar by id.
		this.titleBar.setId(this.titleBar.hashCode());
		this.titleBar.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getPixelWith750(92));
		this.addView(this.titleBar, titleParams);
		
		this.titleText = ApiResponse.createText(context, 
				Strings.listTitle, Color.BLACK, Gravity.CENTER, true, this.getPixelWith750(32));
		this.titleBar.addView(this.titleText, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		this.actionText = ApiResponse.createText(context, 
				Strings.listAction, Color.BLACK, this.getPixelWith750(26));
		this.actionText.setPadding(this.getPixelWith750(28), this.getPixelWith750(10), 
				this.getPixelWith750(28), this.getPixelWith750(10));
		RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
		actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.titleBar.addView(this.actionText, actionParams);
		
		this.backButton = ApiResponse.createImage(context, "arrow_left_black");
		this.backButton.setPadding(this.getPixelWith750(28), this.getPixelWith750(27), 
				this.getPixelWith750(28), this.getPixelWith750(27));
		this.titleBar.addView(this.backButton, new RelativeLayout.LayoutParams(
				this.getPixelWith750(77), this.getPixelWith750(92)));
		
		View line = new View(context);
		line.setBackgroundColor(0xffebebeb);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getPixelWith750(1));
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.titleBar.addView(line, lineParams);
		
		this.listView = new PullRefreshListView(context);
		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.listView.setDividerHeight(0);
		this.listView.setCacheColorHint(0);
		// Bottom padding of 250 with clipToPadding off lets the last rows scroll clear of the
		// bottom area, where the submit button takes 90 plus a 20 margin above and below, 130 in
		// the same getPixelWith750 units.
		this.listView.setPadding(0, 0, 0, this.getPixelWith750(250));
		this.listView.setClipToPadding(false);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.BELOW, this.titleBar.getId());
		this.addView(this.listView, listParams);
		
		this.submitButton = ApiResponse.createButton(context, 
				SizeUtils.dp(45), Strings.submit);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getPixelWith750(90));
		buttonParams.setMargins(this.getPixelWith750(110), this.getPixelWith750(20), 
				this.getPixelWith750(110), this.getPixelWith750(20));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(this.submitButton, buttonParams);
		
		this.helpIcon = new ImageView(context);
		this.helpIcon.setId(this.helpIcon.hashCode());
		this.helpIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		Drawable helpIconDrawable = DrawableLoader.getDrawable("ic_xh_tip");
		this.helpIcon.setImageDrawable(helpIconDrawable);
		this.helpIcon.setPadding(this.getPixelWith750(25), this.getPixelWith750(25), 
				this.getPixelWith750(25), this.getPixelWith750(25));
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				this.getPixelWith750(90), this.getPixelWith750(90));
		// The icon takes its right, top and bottom edges from the submit button by id, so it sits
		// 90 by 90 over the button's right end.
		iconParams.addRule(RelativeLayout.ALIGN_RIGHT, this.submitButton.getId());
		iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.submitButton.getId());
		iconParams.addRule(RelativeLayout.ALIGN_TOP, this.submitButton.getId());
		this.addView(this.helpIcon, iconParams);
	}

	public final void refreshList() {
		// The loading indicator appears only while the list is empty, so later refreshes keep the
		// existing rows on screen without it.
		if (this.adapter.getCount() == 0) {
			LoadingHelper.show(this.getContext(), 300L);
		}

		// The reply is handled by ItemListCallback, which is given this view.
		SdkApiClient.getXiaohaoList(new ItemListCallback(this));
	}
	
	@Override
	public final void onDataChanged(DrawableUtil listener) {
	}

	@Override
	protected final void onViewReady(Context context) {
		TextUtils.isEmpty(Session.getToken());
		// The action label is hidden each time the view becomes ready, so its onClick branch only
		// fires after something makes it visible again.
		this.actionText.setVisibility(View.GONE);
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final boolean isLoading() {
		return false;
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onRefresh() {
		this.refreshList();
	}
	
	@Override
	public final void onClick(View v) {
		// Back returns the host to its previous view. Submit opens EditDialog with the current row
		// count (0 if the adapter is null) and a ListRefreshCallback that reloads the list when
		// asked. Help opens InfoDialog, and the action label asks the host to show a page for the
		// current session token.
		if (v == this.backButton) {
			this.host.restoreView();
		} else if (v == this.submitButton) { 
			new EditDialog(this.getContext(), null, this.adapter == null ? 0 : this.adapter.getCount(), 
					new ListRefreshCallback(this)).show();
		} else if (v == this.helpIcon) {
			new InfoDialog(this.getContext()).show();
		} else if (v == this.actionText) {
			String token = Session.getToken();
			this.host.showPage(token, "");
		}
	}

}
