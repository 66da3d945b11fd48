package com.c3733.sdk.core.session.model;

/**
 * The cloud-play login handed over by the message SDK: its one-time token and user name.
 */
public class LoginInfo {
    private String onceToken;
    private String userName;

    public void setUserId(String userId) {
    }

    public String getOnceToken() {
        return onceToken;
    }

    public void setOnceToken(String onceToken) {
        this.onceToken = onceToken;
    }

    public String getUsername() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserIcon(String userIcon) {
    }
}
