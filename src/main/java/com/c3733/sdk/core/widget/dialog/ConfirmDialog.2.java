/*
 * Builds a centered white card with a fixed title, a scrollable message and a single OK button,
 * and shows it inside a ReplyDialog popup. initViews creates every child view, so setMessage works
 * only after messageText has been built there. Callers chain setMessage(...).show(). The popup is
 * created on the first show and reused after that.
 */
package com.c3733.sdk.core.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.ViewFactory;

/** 确定对话框**/
public final class ConfirmDialog extends BaseScreenLayout {
	private LinearLayout contentLayout;
	private TextView titleText, messageText;
	private Button confirmButton;
	private ReplyDialog popup;

	public ConfirmDialog(Context context) {
		super(context);
	}

    /** 设置消息 **/
    public final ConfirmDialog setMessage(String message) {
        // Returns this so the call can be chained straight into show().
        messageText.setText(message);
        return this;
    }
    
	@Override
	protected final void bindListeners() { // 绑定监听器
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews(Context context) { // 初始化视图
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// 5dp is the base unit: the card margins are twice it (10dp), and the title height,
		// message gap and button height are six times it (30dp).
		int padding = DensityUtils.dp(5.0F);
		contentLayout.setBackgroundDrawable(DrawableUtil.createSolidBackground(Color.WHITE, (float) padding));
		// -1 is MATCH_PARENT in both directions, so the card fills the parent except for the 10dp
		// margins.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-1, -1);
		layout.leftMargin = padding << 1;
		layout.topMargin = padding << 1;
		layout.rightMargin = padding << 1;
		layout.bottomMargin = padding << 1;
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(contentLayout, layout);
		// 标题
		titleText = new TextView(context);
		titleText.setText(Strings.confirmTitle);
		titleText.setTextSize(14);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, padding * 6);
		contentLayout.addView(titleText, param);
		// 消息
		ScrollView scrollView = new ScrollView(context);
		param = new LinearLayout.LayoutParams(-1, -1);
		// The 30dp bottom margin keeps the scrolling message clear of the button added after it.
		param.bottomMargin = padding * 6;
		contentLayout.addView(scrollView, param);
		messageText = new TextView(context);
		messageText.setTextSize(10);
		messageText.setTextColor(Color.DKGRAY);
		// With the message inside a ScrollView, long text scrolls instead of pushing the button
		// off the card.
		scrollView.addView(messageText);
		// 确定按钮
		confirmButton = ViewFactory.createSmallButton(context, Strings.okText);
		param = new LinearLayout.LayoutParams(-1, padding * 6);
		contentLayout.addView(confirmButton, param);
	}
	
	/** 显示对话框 **/
	public final void show() {
		// Built once and kept, so repeated show calls reuse the same popup.
		if (popup==null) {
			popup = new ReplyDialog(getContext());
		}
		popup.show(this);
	}

	@Override
	protected final void initData(Context context) { // 初始化数据
	}

	@Override
	public final void onClick(View view) { // 点击事件
	}

}
