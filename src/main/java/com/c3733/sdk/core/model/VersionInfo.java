package com.c3733.sdk.core.model;

import com.c3733.sdk.core.view.ApiResponse;

/**
 * The underage check answer: a force message (with its url, if any) or a plain notice.
 */
public class VersionInfo {
    private String forceMessage;
    private String forceUrl;
    private String notice;

    public VersionInfo(ApiResponse response) {
        forceMessage = response.getString("force_message");
        forceUrl = response.getString("force_url");
        notice = response.getString("notice");
    }

    public String getForceMessage() {
        return forceMessage;
    }

    public String getForceUrl() {
        return forceUrl;
    }

    public String getNotice() {
        return notice;
    }
}
