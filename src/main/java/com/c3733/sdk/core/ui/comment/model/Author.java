package com.c3733.sdk.core.ui.comment.model;

import org.json.JSONObject;

/**
 * The writer of a comment. A missing author object leaves both fields empty.
 */
public final class Author {

    public String nickname = "";
    public String avatar = "";

    public Author(JSONObject json) {
        if (json != null) {
            nickname = json.optString("nickname");
            avatar = json.optString("avatar");
        }
    }
}
