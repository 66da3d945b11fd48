/*
 * Click handler for a rebate card that copies the item's card field to the clipboard and shows a
 * success toast.
 */
package com.c3733.sdk.core.ui.rebate;

import android.view.View;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ActivityBean;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.CommonUtils;

final class CopyClickListener implements View.OnClickListener {

	private RebateItemView owner;

	private ActivityBean item;

	CopyClickListener(RebateItemView view, ActivityBean item) {
		owner = view;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// Taps that the owning view counts as a double click are dropped, so the copy and toast
		// run once per tap.
		if (owner.isDoubleClick()) return;
		// A null item makes the click do nothing.
		if (item != null) {
			CommonUtils.copyToClipboard(owner.getContext(), item.card);
			SdkUtils.showToastMessage(Strings.copySuccessHint);
		}
	}
}
