/*
 * Opens the destination of an ad when its image is tapped: action code 1000 opens a game by
 * extraId, 1033 opens webUrl, and every other code does nothing.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.view.View;

import com.c3733.sdk.core.api.PopAdBean;
import com.c3733.sdk.core.util.UserInfo;

final class AdActionClickListener implements View.OnClickListener {

    private AdPopupView owner;
    private PopAdBean adInfo;

    AdActionClickListener(AdPopupView owner, PopAdBean adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public final void onClick(View v) {
        // The owner supplies only the Context for both calls; the codes checked here are the same
        // two that showIfNeeded lets through.
        switch (adInfo.actionCode) {
            case 1000://特定页面
                UserInfo.openGameBoxGame(owner.getContext(), adInfo.extraId, 0);
                break;
            case 1033://外部页面
                UserInfo.openUrl(owner.getContext(), adInfo.webUrl);
                break;
        }
    }

}
