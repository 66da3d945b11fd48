/*
 * Routes a tapped menu row by the type code that FloatMenuView.rebuildMenu gave it. Most codes
 * push a page through the menu view; others show a toast or dialog, hand off to floatCallback or
 * log out. Codes with no case are ignored.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.text.TextUtils;

import com.c3733.sdk.core.adapter.MenuItemCallback;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.bind.LoginView;
import com.c3733.sdk.core.ui.comment.list.CommentPanel;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.bean.UserInfo;

final class MenuItemClickListener implements MenuItemCallback {
    private FloatMenuView menuView;

    MenuItemClickListener(FloatMenuView menu) {
        this.menuView = menu;
    }

    @Override
    public void onItemClick(SdkUtils menu) {
        switch (menu.type) {
            case 1:
                menuView.showAccountPage();
                break;
            case 2:
                menuView.showPayRecord();
                break;
            case 3:
                // The gift-record row hands off to floatCallback.showSettingsTab instead of
                // pushing a page here.
                menuView.floatCallback.showSettingsTab();
                break;
            case 4:
                menuView.showRebateRecord();
                break;
            case 5:
                menuView.showCouponPage();
                break;
            case 6:
                UserInfo info = UserInfo.getInstance();
                // With a mobile number on file, the password row opens LoginView; otherwise it
                // opens the same bind page as row 7.
                if (info != null && !TextUtils.isEmpty(info.mobile)) {
                    menuView.showView(new LoginView(menuView.getContext(), menuView));
                } else {
                    menuView.showLoginPage();
                }
                break;
            case 7:
                menuView.showLoginPage();
                break;
            case 8:
                // Auth row: status 1 and 2 only show a toast, and any other status opens the
                // AccountBindView dialog.
                switch (UserInfo.getInstance().authStatus) {
                    case 1:
                        SdkUtils.showToast(Strings.AUTH_STATUS_VERIFIED);
                        break;
                    case 2:
                        SdkUtils.showToast(Strings.AUTH_REVIEWING_TIP);
                        break;
                    default:
                        new AccountBindView(menuView.getContext()).show();
                        break;
                }
                break;
            case 9:
                menuView.logout();
                break;
            case 10:
                menuView.showPage(MessageUnreadCount.getSupportUrl(), "");
                break;
            case 11:
                menuView.showPage(MessageUnreadCount.getCommunityUrl(), "");
                break;
            case 12:
                menuView.showMessageCenter();
                break;
            case 13:
                CommentPanel commentPanel = new CommentPanel(menuView.getContext());
                // The comment panel's back button pops it through RestoreViewClickListener.
                commentPanel.setBackClickListener(new RestoreViewClickListener(menuView));
                menuView.showView(commentPanel);
                break;
            default:
                break;
        }
    }
}
