/*
 * Base for prompt dialogs drawn as a white rounded card. The card holds a bold title, a divider, a
 * message line that stays empty until setMessage, the subclass's content, and a row with cancel
 * and confirm buttons. The constructor builds the whole card and calls the subclass's getTitle and
 * createContent, so both run before any subclass field initializer or constructor body. Both
 * buttons share one listener object. showToast shakes the card and shows a message.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.utils.LightBroadcastManager;

@SuppressLint("ResourceAsColor")
public abstract class TitledDialog extends PromptDialog {
	/**
	 * Created during field initialization, before the constructor body runs, and set on both
	 * buttons. It receives this dialog.
	 */
	private View.OnClickListener clickListener = new TitledDialogClickListener(this);
	/**
	 * Field initializers cannot see constructor parameters and run after super(context) returns,
	 * so context here is the inherited member.
	 */
	private RelativeLayout container = new RelativeLayout(context);
	private TextView titleText;
	private TextView messageText;
	private TextView cancelButton;
	protected TextView confirmButton;

	public TitledDialog(Context context) {
		super(context);
		// The 40dp bottom padding leaves space under the button row.
		container.setPadding(0, 0, 0, DensityUtils.dp(40));
		container.setBackgroundDrawable(DrawableUtil.createSolidBackground(Color.WHITE, (float) DensityUtils.dp(24)));
		// 顶部标题
		titleText = new TextView(this.context);
		// hashCode gives the view an id so later RelativeLayout BELOW rules can point at it.
		// Title, message, content and button bar are chained this way from top to bottom.
		titleText.setId(titleText.hashCode());
		// COMPLEX_UNIT_PX makes the DensityUtils result count as raw pixels, so the size is not
		// scaled a second time.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(32));
		titleText.setTextColor(Color.BLACK);
		titleText.getPaint().setFakeBoldText(true);
		// getTitle is called from inside the constructor, so subclass implementations must not
		// rely on their own fields being set yet.
		titleText.setText(getTitle());
		titleText.setPadding(0, DensityUtils.dp(32), 0, DensityUtils.dp(38));
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(titleText, layout);
		// 分隔线
		View line = new View(this.context);
		line.setBackgroundColor(Color.rgb(0xeb, 0xeb, 0xeb));
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		layout.addRule(RelativeLayout.BELOW, titleText.getId());
		container.addView(line, layout);
		// 中部简单文本消息
		messageText = new TextView(this.context);
		messageText.setId(messageText.hashCode());
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(26));
		messageText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		messageText.setTextColor(Color.rgb(0x0f, 0xb0, 0x89));
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.topMargin = DensityUtils.dp(28);
		layout.leftMargin = DensityUtils.dp(28);
		layout.rightMargin = DensityUtils.dp(28);
		// The divider and the message are both placed below the title; the 28dp top margin leaves
		// the message clear of the 1px divider.
		layout.addRule(RelativeLayout.BELOW, titleText.getId());
		container.addView(messageText, layout);
		// 创建内容
		View content = createContent(this.context);
		content.setId(content.hashCode());
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.leftMargin = DensityUtils.dp(28);
		layout.rightMargin = DensityUtils.dp(28);
		layout.topMargin = DensityUtils.dp(28);
		layout.addRule(RelativeLayout.BELOW, messageText.getId());
		container.addView(content, layout);
		// 底部按钮 //
		LinearLayout bar = new LinearLayout(this.context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		// The bar is a fixed 88dp high. Each button has weight 1 with a 14dp inner margin, so the
		// two halves are equal with a 28dp gap between them.
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(88));
		layout.addRule(RelativeLayout.BELOW, content.getId());
		layout.topMargin = DensityUtils.dp(32);
		layout.leftMargin = DensityUtils.dp(28);
		layout.rightMargin = DensityUtils.dp(28);
		container.addView(bar, layout);
		// 取消按钮
		cancelButton = new TextView(this.context);
		cancelButton.setText(Strings.cancelText);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(32));
		cancelButton.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setBackgroundDrawable(DrawableUtil.createOutlinedBackground(Color.rgb(0xd6, 0xd6, 0xd6),
				Color.rgb(0xd6, 0xd6, 0xd6), DensityUtils.dp(12)));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.rightMargin = DensityUtils.dp(14);
		bar.addView(cancelButton, params);
		// 确定按钮
		confirmButton = new TextView(this.context);
		confirmButton.setText(Strings.confirmText);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(32));
		confirmButton.setBackgroundDrawable(DrawableUtil.createRoundedBackground((float) DensityUtils.dp(12)));
		params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.leftMargin = DensityUtils.dp(14);
		bar.addView(confirmButton, params);
		// 绑定点击监听器
		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		// 显示内容
		container.setClickable(true);
		setContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/** 获取指定文本视图的文字 **/
	public static String textOf(TextView textView) {
		// Returns null for a null view instead of throwing; otherwise returns the view's text as a
		// String.
		return textView == null ? null : textView.getText().toString();
	}

	/** 发送账户刷新广播 **/
	public static void sendAccountRefresh() {
		// Sent through LightBroadcastManager; receivers must register for exactly this action
		// string to get it.
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk,account.refresh"));
	}

	public abstract View createContent(Context context);

	public abstract String getTitle();

	protected final void setMessage(String message) {
		messageText.setText(message);
		// Gives the message a fixed 60dp height once text is set; until the first call it wraps
		// its empty text.
		messageText.getLayoutParams().height = DensityUtils.dp(60);
	}

	public abstract boolean canConfirm();

	public final void showToast(String message) {
		// Shakes the whole card as well as showing the toast.
		SdkUtils.shakeView(container);
		SdkUtils.showToast(message);
	}

	public void dismissDialog() {
		dismiss();
	}

	/** 取消按钮 **/
	public void onCancelClicked() {
		close();
	}

	public final View getContainer() {
		return container;
	}
}
