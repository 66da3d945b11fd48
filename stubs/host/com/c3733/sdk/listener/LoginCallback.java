// Stand-in for the base SDK's LoginCallback: the login result handed to the game.
package com.c3733.sdk.listener;

public class LoginCallback {
    public String mem_id;
    public String user_token;

    @Override
    public String toString() {
        return "LoginCallback{mem_id=" + mem_id + ", user_token=" + user_token + "}";
    }
}
