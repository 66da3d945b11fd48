/*
 * Turns a tapped link key into a titled web page opened through UserInfo.openWebPage, with the URL
 * taken from MessageUnreadCount and the title from Strings.
 */
package com.c3733.sdk.core.ui.login2;

import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.OnLinkClickListener;
import com.c3733.sdk.core.util.UserInfo;

/**
 * Opens the page of a link in the phone page's agreement line ("agreement" or "privacy").
 */
final class AgreementLinkCallback implements OnLinkClickListener {

    private PhoneLoginView owner;

    AgreementLinkCallback(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onLinkClick(String url) {
        // The match is exact, so only "privacy" opens the policy. Any other key, null included,
        // falls through to the user agreement.
        if ("privacy".equals(url)) {
            UserInfo.openWebPage(owner.getContext(), Strings.privacyPolicyTitle, MessageUnreadCount.getPrivacyUrl(), null);
        } else {
            UserInfo.openWebPage(owner.getContext(), Strings.userAgreementTitle, MessageUnreadCount.getAgreementUrl(), null);
        }
    }
}
