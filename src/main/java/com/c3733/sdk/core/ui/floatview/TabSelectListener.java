package com.c3733.sdk.core.ui.floatview;

import android.text.TextUtils;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.widget.OnTabSelectedListener;

/**
 * Opens the page of the tapped tab; the ids are the ones FloatMenuView.initData gives the tabs.
 */
final class TabSelectListener implements OnTabSelectedListener {
    private FloatMenuView owner;

    TabSelectListener(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(int id) {
        switch (id) {
            case 4104:
                owner.showMainView();
                break;
            case 4098:
                owner.showSettingsView();
                break;
            case 4103:
                owner.showCouponView();
                break;
            case 4105:
                owner.showBadgePanel();
                break;
            case 4107:
                // The VIP page when the platform gives one; otherwise the game's own VIP levels.
                if (TextUtils.isEmpty(SdkConfig.getInstance().svipUrl)) {
                    FloatMenuView.showInfoPanel(owner);
                } else {
                    FloatMenuView.showGuidePopup(owner);
                }
                break;
            default:
                break;
        }
    }
}
