/*
 * Opens a clicked link from the privacy and exit notice in a web page, titled as the privacy
 * policy when it equals the stored URL and as the user agreement otherwise.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.OnLinkClickListener;
import com.c3733.sdk.core.util.UserInfo;

final class PrivacyLinkListener implements OnLinkClickListener {

    private PrivacyExitView owner;
    private String url;

    PrivacyLinkListener(PrivacyExitView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onLinkClick(String url) {
        String defTitle = Strings.userAgreementTitle;
        String title = this.url.equals(url) ? Strings.privacyPolicyTitle : defTitle;
        UserInfo.openWebPage(owner.getContext(), title, url, null);
    }

}
