package com.c3733.sdk.core.util;

/**
 * Gets the href of a tapped link in a text; see LinkUtils.
 */
public interface OnLinkClickListener {
    void onLinkClick(String url);
}
