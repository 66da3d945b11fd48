/*
 * Bottom-anchored input panel, shown inside a ReplyDialog, for posting a comment or a reply.
 * show() creates the dialog lazily, picks the hint from the reply targets and displays the panel.
 * onClick checks the text and submits it through SdkApiClient, and CommentPostCallback closes the
 * dialog on success. The text and layout listeners receive this instance so they can reach its
 * fields.
 */
package com.c3733.sdk.core.ui.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.comment.model.Comment;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.dialog.ReplyDialog;

public final class CommentDialog extends BaseScreenLayout {

    ReplyDialog replyDialog;

    RelativeLayout inputLayout; //输入框父容器
    EditText inputField; //输入框
    ImageView sendButton; //发送按钮

    /**
     * Either reply target may be null; the id of each non-null target is sent with the comment,
     * and a null one sends null.
     */
    private Comment replyTo;
    private Comment replyParent;
    /**
     * Upper bound on the trimmed length, checked when send is tapped.
     */
    private int maxLength = 4000;
    int count = 0;

    public CommentDialog(Context context, Comment replyTo, Comment replyParent) {
        super(context);
        this.replyTo = replyTo;
        this.replyParent = replyParent;
    }

    @Override
    protected final void bindListeners() {
        inputLayout.setOnClickListener(this);
        setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        inputLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inputLayout.setBackgroundColor(0xFFFFFFFF);
        inputLayout.setLayoutParams(params);
        addView(inputLayout);

        sendButton = new ImageView(getContext());
        // RelativeLayout rules need a view id, so the hash code is used as the id that
        // inputField's LEFT_OF rule points to.
        sendButton.setId(sendButton.hashCode());
        RelativeLayout.LayoutParams sendParams = new RelativeLayout.LayoutParams(DensityUtils.dp(96), DensityUtils.dp(96));
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendButton.setPadding(DensityUtils.dp(30), DensityUtils.dp(30), DensityUtils.dp(30), DensityUtils.dp(30));
        sendButton.setScaleType(ImageView.ScaleType.FIT_XY);
        sendButton.setImageDrawable(BitmapLoader.loadDrawable("ic_send_comment_normal"));
        inputLayout.addView(sendButton, sendParams);

        inputField = new EditText(getContext());
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParams.addRule(RelativeLayout.LEFT_OF, sendButton.getId());
        inputField.setPadding(DensityUtils.dp(30), DensityUtils.dp(30), 0, DensityUtils.dp(30));
        inputField.setMinLines(3);
        inputField.setBackgroundColor(Color.TRANSPARENT);
        inputField.setGravity(Gravity.TOP);
        // The size is set in pixels from DensityUtils.dp(30), so scaling comes from that helper
        // rather than from sp units.
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(30));
        inputField.setTextColor(0xFF000000);
        inputField.setHintTextColor(0xFF888888);
        inputLayout.addView(inputField, inputParams);

        inputField.requestFocus();
        inputField.addTextChangedListener(new InputTextWatcher(this));
        inputField.addOnLayoutChangeListener(new InputLayoutChangeListener(this));
    }

    @Override
    protected final void initData(Context context) {

    }

    public final void show() {
        // Created once and reused on later show() calls; the listener and gravity are set only at
        // creation.
        if (replyDialog == null) {
            replyDialog = new ReplyDialog(getContext(), true, null);
            replyDialog.setGravity(0);
            replyDialog.setListener(new ReplyDialogListener(this));
        }

        // Hint priority is replyParent, then replyTo, then a generic prompt when both are null.
        if (replyParent != null) {
            inputField.setHint("回复 @" + this.replyParent.author.nickname);
        } else if (replyTo != null) {
            inputField.setHint("回复 @" + this.replyTo.author.nickname);
        } else {
            inputField.setHint("留下你的精彩评论吧~~");
        }
        replyDialog.show(this);
    }

    @Override
    public final void onClick(View view) {
        // The input panel has its own click listener, so taps on it are swallowed here and do not
        // reach the dismiss branch below.
        if (view == inputLayout) { // no-op
        } else if (view == sendButton) {
            String content = inputField.getText().toString().trim(); //要评论的文本
            // Text is trimmed first, then checked for empty, under 5 characters, and over
            // maxLength. For example, "  abcd " trims to 4 characters and is rejected.
            if (TextUtils.isEmpty(content)) {
                SdkUtils.showToast("请输入文字");
            } else if (content.length() < 5) {
                SdkUtils.showToast("亲，评论内容不可少于5个字哦~");
            } else if (content.length() > maxLength) {
                SdkUtils.showToast("超过最大字数限制" + maxLength);
            } else {
                // CommentPostCallback dismisses this loading dialog on both failure and success.
                LoadingDialog.show(getContext());
                SdkApiClient.submitComment(SdkConfig.getInstance().gameId,
                        replyTo == null ?  null : replyTo.id,
                        replyParent == null ? null : replyParent.id,
                        content, false, true, new CommentPostCallback(this));
            }
        } else {
            // Any other click, in practice on this layout outside the input panel, closes the
            // dialog.
            replyDialog.dismiss();
        }
    }
}
