/*
 * Renders one account row for SelectPopup: avatar, user name, a detail line, a close icon and a
 * bottom divider. bind fills the views from a UserInfo and colours the name by comparing it with
 * the owner popup's selectedKey. The owner's key must therefore be set before rows are bound for
 * the highlight to apply. Tapping the close icon opens an OptionDialog whose callback is an
 * ItemRemoveCallback built around this row.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.RoundImageView;

@SuppressLint("ResourceAsColor")
public final class PopupItemView extends BaseScreenLayout {
    private ImageView closeButton;
    private RoundImageView icon;
    /**
     * The account last passed to bind, null before that; package-visible, like owner.
     */
    UserInfo item;
    private TextView nameView;
    private TextView detailView;
    private View divider;
    /**
     * The popup that owns this row; bind reads its selectedKey.
     */
    SelectPopup owner;

    public PopupItemView(SelectPopup owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void setListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        icon = new RoundImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon sits 20 units from the top and left and is 50 wide, so it ends at 70. The text
        // views' 90-unit left padding keeps text clear of it.
        RelativeLayout.LayoutParams hearParams = new RelativeLayout.LayoutParams(getPixelWith750(50), getPixelWith750(50));
        hearParams.topMargin = getPixelWith750(20);
        hearParams.leftMargin = getPixelWith750(20);
        addView(icon, hearParams);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
        nameView.setTextColor(0xFF767575);
        nameView.setSingleLine();
        // The 100-unit right padding keeps the name clear of the 90-unit close icon aligned to the
        // right edge.
        nameView.setPadding(getPixelWith750(90), 0, getPixelWith750(100), 0);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(50));
        addView(nameView, nameParams);
        detailView = new TextView(context);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(20));
        detailView.setTextColor(0xFF9a9a9a);
        detailView.setSingleLine();
        detailView.setPadding(getPixelWith750(90), 0, getPixelWith750(100), 0);
        detailView.setGravity(Gravity.TOP);
        detailView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getPixelWith750(40));
        // Starts at 50, directly under the 50-unit-high name line.
        numParams.topMargin = getPixelWith750(50);
        addView(detailView, numParams);
        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The padding shrinks the drawn icon inside a 90-unit touch area to 90 - 36 - 34 = 20
        // units each way.
        closeButton.setPadding(getPixelWith750(36), getPixelWith750(36), getPixelWith750(34), getPixelWith750(34));
        closeButton.setImageBitmap(BitmapLoader.loadIcon("close"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(getPixelWith750(90), getPixelWith750(90));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);
        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerParams.leftMargin = getPixelWith750(40);
        dividerParams.rightMargin = getPixelWith750(34);
        addView(divider, dividerParams);
    }

    public final void bind(UserInfo item) {
        this.item = item;
        nameView.setText(item.username);
        // An empty avatar falls back to a bundled bitmap; otherwise the image loads from
        // item.avatar.
        if (SdkUtils.isEmpty(item.avatar)) {
            icon.setImageBitmap(BitmapLoader.loadBitmap("float_icon"));
        } else {
            CommonUtils.getInstance().loadImage(icon, item.avatar);
        }
        // Highlights the entry that matches the popup's selected key.
        if (SdkUtils.isEmpty(owner.selectedKey) || (!owner.selectedKey.equals(null) && !owner.selectedKey.equals(item.username))) {
            // Grey when no key is selected or the key differs from this username. For example, key
            // "u1" with username "u1" fails both tests and reaches the green branch below.
            nameView.setTextColor(0xFF767575);
        } else {
            nameView.setTextColor(0xFF0FB089);
        }
        // The detail line is a fixed prefix followed by item.game.
        detailView.setText(Strings.DETAIL_PREFIX + item.game);
    }

    public final void setDividerVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height
        // whether or not the line shows.
        divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected final void initData(Context context) {

    }

    /**
     * Only the close icon has a listener, so any click here asks for removal confirmation; the
     * OptionDialog runs its callback only when confirmed.
     */
    @Override
    public final void onClick(View view) {
        (new OptionDialog(getContext())).setCallback(new ItemRemoveCallback(this)).show();
    }
}
