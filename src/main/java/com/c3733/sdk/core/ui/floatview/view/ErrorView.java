/*
 * Builds, in code, a white vertical panel with a grey centred message above a row of two buttons,
 * cancel on the left and retry on the right. Both buttons share one click handler, which tells
 * them apart by identity and forwards to the ErrorViewListener given to setListener. Until a
 * listener is set, taps do nothing. reset only hides the panel, and nothing in this class makes it
 * visible again.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Overlay shown over a web page that failed to load: a message, retry and cancel.
 */
public final class ErrorView extends LinearLayout implements View.OnClickListener {
	private TextView retryButton;
	private TextView cancelButton;
	private ErrorViewListener listener;

	public ErrorView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		TextView message = new TextView(context);
		message.setText("页面加载失败，请检查网络后重试");
		message.setTextColor(0xff666666);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		message.setGravity(Gravity.CENTER);
		message.setPadding(0, 30, 0, 30);
		addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(HORIZONTAL);
		cancelButton = createButton(context, "取消");
		retryButton = createButton(context, "重试");
		// Zero width with weight 1, here and for the retry button, splits the row evenly between
		// the two buttons.
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancelButton, lp);
		buttons.addView(retryButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Every button gets the same style and this view as its listener, which is why onClick
	 * compares view identities instead of ids.
	 */
	private TextView createButton(Context context, String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(0xff0fb089);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 24, 0, 24);
		button.setOnClickListener(this);
		return button;
	}

	public final void setListener(ErrorViewListener listener) {
		this.listener = listener;
	}

	/** Hides the overlay before a new load. */
	public final void reset() {
		setVisibility(View.GONE);
	}

	@Override
	public final void onClick(View v) {
		// Taps that arrive before setListener are dropped.
		if (listener == null) {
			return;
		}
		if (v == retryButton) {
			listener.onRetry();
		} else if (v == cancelButton) {
			listener.onCancel();
		}
	}
}
