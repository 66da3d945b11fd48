/*
 * Builds one comment row in code and fills it from a Comment model. bind writes the writer, time,
 * text and like state, adds one text row per displayed reply and decides whether the load-more
 * button shows. All clickable parts share one listener: setClickListener gives it to the fixed
 * buttons and to reply rows already built, and bind gives it to each reply row it creates, so the
 * two can be called in either order. setLoading toggles the load-more button while replies are
 * fetched, and like starts the server request for a like.
 */
package com.c3733.sdk.core.ui.comment.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.comment.model.Comment;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * One comment row: writer, time, text, like and reply buttons, the replies loaded so far and a
 * button that loads more of them. Its clicks go to the listener set by setClickListener.
 */
public final class CommentItemView extends BaseLayout {

    Context context;

    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private TextView replyButton;
    private LinearLayout replyLayout;
    private View.OnClickListener clickListener;

    public ImageView likeIcon;
    TextView likeCountView;
    public TextView moreButton;

    public CommentItemView(Context context) {
        super(context);
        this.context = context;
    }

    public static Drawable loadDrawable(Context context, String name) {
        return BitmapLoader.loadDrawable(name);
    }

    @Override
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        // The row is padded on all sides, and its parts are stacked top to bottom: header, text,
        // action bar, reply block and more button.
        setPadding(dp2px(30), dp2px(24), dp2px(30), dp2px(24));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        header.addView(avatarView, new LayoutParams(dp2px(64), dp2px(64)));
        nameView = ApiResponse.createSimpleTextView(context, "", 0xff767575, dp2px(26));
        // Zero width with weight 1 lets the name take all the space the avatar and time leave, so
        // the time sits at the header's right end.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = dp2px(20);
        header.addView(nameView, lp);
        timeView = ApiResponse.createSimpleTextView(context, "", 0xffaaaaaa, dp2px(22));
        header.addView(timeView);
        addView(header);

        contentView = ApiResponse.createTextViewFull(context, "", Color.BLACK, Gravity.LEFT, false, dp2px(28));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(16);
        addView(contentView, lp);

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(HORIZONTAL);
        // Right gravity keeps the like icon, like count and reply label together at the right
        // edge.
        actions.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        likeIcon = new ImageView(context);
        actions.addView(likeIcon, new LayoutParams(dp2px(36), dp2px(36)));
        likeCountView = ApiResponse.createSimpleTextView(context, "", 0xff767575, dp2px(24));
        actions.addView(likeCountView);
        replyButton = ApiResponse.createSimpleTextView(context, "\u56de\u590d", 0xff0fb089, dp2px(24));
        replyButton.setPadding(dp2px(30), 0, 0, 0);
        actions.addView(replyButton);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(16);
        addView(actions, lp);

        replyLayout = new LinearLayout(context);
        replyLayout.setOrientation(VERTICAL);
        replyLayout.setBackgroundColor(0xfff5f5f5);
        addView(replyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The text starts empty; setLoading, called at the end of bind, gives it its label.
        moreButton = ApiResponse.createSimpleTextView(context, "", 0xff0fb089, dp2px(24));
        moreButton.setPadding(0, dp2px(10), 0, 0);
        addView(moreButton);
    }

    /**
     * Shows the comment and, under it, its displayed replies. The more button shows while the
     * comment has replies that are not displayed.
     */
    public final void bind(Comment comment) {
        CommonUtils.getInstance().loadImage(avatarView, comment.author.avatar);
        nameView.setText(comment.author.nickname);
        timeView.setText(comment.time);
        contentView.setText(comment.content);
        // Only liked == 1 picks the selected icon; any other value, including a missing field read
        // as 0, shows the normal one.
        likeIcon.setImageDrawable(loadDrawable(context, comment.liked == 1
                ? "ic_comment_like_selected" : "ic_comment_like_normal"));
        likeCountView.setText(comment.likeCount + "");
        // A count of 0 hides the number and leaves only the icon.
        likeCountView.setVisibility(comment.likeCount > 0 ? View.VISIBLE : View.GONE);

        // Reply rows from an earlier bind are dropped first, so binding again never stacks old
        // replies.
        replyLayout.removeAllViews();
        for (Object o : comment.displayedReplies) {
            Comment reply = (Comment) o;
            // Each reply is one line: its writer's nickname, the separator character, then its
            // text.
            TextView tv = ApiResponse.createTextViewFull(context, reply.author.nickname + "\uff1a" + reply.content,
                    0xff333333, Gravity.LEFT, false, dp2px(24));
            tv.setPadding(dp2px(20), dp2px(10), dp2px(20), dp2px(10));
            // the tag tells the listener which reply is answered
            tv.setTag(reply);
            // Uses the listener stored by the latest setClickListener; if none is set yet this is
            // null, and setClickListener attaches it later.
            tv.setOnClickListener(clickListener);
            replyLayout.addView(tv);
        }
        replyLayout.setVisibility(comment.displayedReplies.isEmpty() ? View.GONE : View.VISIBLE);
        // Reply count 5 with 3 displayed shows the button; 3 with 3 hides it.
        moreButton.setVisibility(comment.replyCount > comment.displayedReplies.size() ? View.VISIBLE : View.GONE);
        // Resets the button to enabled with its normal label, so a row bound after a load is not
        // left disabled.
        setLoading(false);
    }

    public final void setLoading(boolean loading) {
        // Disabling the button while loading keeps a second tap from starting another reply
        // request before the first answers.
        moreButton.setEnabled(!loading);
        moreButton.setText(loading ? "\u52a0\u8f7d\u4e2d..." : "\u67e5\u770b\u66f4\u591a\u56de\u590d");
    }

    public final void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        replyButton.setOnClickListener(listener);
        likeIcon.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
        // Reply rows already built by bind also get the listener, since bind only hands it to rows
        // it creates.
        for (int i = 0; i < replyLayout.getChildCount(); i++) {
            replyLayout.getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * Sends the like; LikeCallback updates the comment and this row when the server agrees.
     */
    public final void like(Comment comment) {
        SdkApiClient.likeComment(comment.id, new LikeCallback(this, comment));
    }

    @Override
    public final void onClick(View v) {
    }
}
