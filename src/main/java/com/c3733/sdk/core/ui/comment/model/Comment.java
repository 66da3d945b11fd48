package com.c3733.sdk.core.ui.comment.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One game comment or reply. page is the next reply page CommentAdapter.loadReplies asks for;
 * replies holds what was loaded and displayedReplies what the row shows.
 */
public final class Comment {

    public String id;
    public String content;
    public String time;
    public int liked;
    public int likeCount;
    public int replyCount;
    public Author author;

    public int page = 1;
    public List replies = new ArrayList();
    public List displayedReplies = new ArrayList();

    public Comment(JSONObject json) {
        id = json.optString("id");
        content = json.optString("content");
        time = json.optString("time");
        liked = json.optInt("liked");
        likeCount = json.optInt("like_count");
        replyCount = json.optInt("reply_count");
        author = new Author(json.optJSONObject("author"));
    }
}
