/*
 * Shows a record screen: a white title bar with a divider along its bottom, and below it either a
 * scrolling area with a tip and a list, or an empty-data message. initViews builds every view.
 * loadRecords chooses which of the two areas is visible by whether ActivityRepository returns any
 * price levels, and it runs again when the window turns visible while the empty message is up.
 * canDrag and canSnap both return false for this screen.
 */
package com.c3733.sdk.core.ui.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.ItemListAdapter;
import com.c3733.sdk.core.bean.ActivityRepository;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.view.DragStateChecker;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.EmbeddedListView;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class RecordListView extends BaseScreenLayout
    implements android.view.View.OnClickListener, DragStateChecker {

    public RecordListView(Context context, FloatMenuView menuView)
    {
        // ctx and host are set only after super(context) returns, and loadRecords then needs
        // scrollView, emptyView and recordList, which only initViews creates, so those views must
        // already exist when this constructor reaches loadRecords.
        super(context);
        ctx = context;
        host = menuView;
        loadRecords();
    }

    private void loadRecords()
    {
        // The list read here only decides which area shows; it is not passed to ItemListAdapter,
        // which is built from the context alone.
        List list = ActivityRepository.getInstance().getPriceLevels();
        ItemListAdapter adapter;
        if(list != null && !list.isEmpty())
        {
            // Exactly one of the two views is visible after either branch.
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // Each load that finds data builds and sets a new adapter.
            adapter = new ItemListAdapter(ctx);
            recordList.setAdapter(adapter);
        } else
        {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void bindListeners()
    {
    }

    @Override
    public final boolean canDrag()
    {
        // Fixed false for this screen, with no dependence on its state.
        return false;
    }

    @Override
    public final boolean canSnap()
    {
        return false;
    }

    @Override
    protected final void initData(Context context)
    {
    }

    @Override
    protected final void initViews(Context context)
    {
        // The title bar below uses the same colour.
        setBackgroundColor(Color.WHITE);
        // The bar sits at the top of this RelativeLayout; both the scroll view and the empty view
        // are placed relative to it.
        RelativeLayout titleBar = new RelativeLayout(context);
        // The id lets the scroll view and empty view be placed below this bar with
        // RelativeLayout.BELOW.
        titleBar.setId(titleBar.hashCode());
        titleBar.setBackgroundColor(Color.WHITE);
        // The bar is 92 units tall through getPixelWith750, and the title text fills it, centred
        // in black at size 32.
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(92));
        addView(titleBar, titleBarParams);
        TextView titleView = ApiResponse.createTextViewFull(context, Strings.recordTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleBar.addView(titleView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        View divider = new View(context);
        divider.setBackgroundColor(-1315861);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        // The 1-unit grey line sits on the bar's lower edge as a divider.
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(divider, dividerParams);
        // The scroll view takes all remaining space under the bar and is the area loadRecords
        // shows when data exists.
        scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(scrollView, scrollParams);
        contentLayout = new LinearLayout(context);
        contentLayout.setId(contentLayout.hashCode());
        // The wrap-content height lets the content grow past the screen and scroll.
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Tip text above the list, left-aligned, with 40-unit margins on the left, top and right
        // and none at the bottom.
        TextView tipView = ApiResponse.createSimpleTextView(context, Strings.recordTip, -8816263, getPixelWith750(26));
        tipView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.setMargins(getPixelWith750(40), getPixelWith750(40), getPixelWith750(40), 0);
        contentLayout.addView(tipView, tipParams);
        // The list sits inside the ScrollView rather than scrolling by itself; its cache hint is
        // transparent and its selector is built from two colour values.
        recordList = new EmbeddedListView(context);
        recordList.setCacheColorHint(Color.TRANSPARENT);
        recordList.setSelector(DrawableUtil.createSelector(Color.TRANSPARENT, -1710619));
        // getDivider must return a drawable here, as its result is used without a null check; the
        // divider is hidden both by alpha 0 and by height 0.
        recordList.getDivider().setAlpha(0);
        recordList.setDividerHeight(0);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A 30-unit gap separates the tip from the list.
        listParams.setMargins(0, getPixelWith750(30), 0, 0);
        contentLayout.addView(recordList, listParams);
        // The empty view takes the same spot below the bar as the scroll view, is 600 units tall
        // and starts GONE; loadRecords shows exactly one of the two.
        emptyView = new EmptyDataView(context);
        emptyView.setMessage(Strings.emptyData);
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(600));
        emptyParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        emptyView.setVisibility(View.GONE);
        addView(emptyView, emptyParams);
    }

    @Override
    public final void onClick(View view)
    {
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // Reloads only when the window becomes visible while the empty view is showing. Once the
        // list has shown, it is not rebuilt here.
        if(visibility == View.VISIBLE && emptyView.getVisibility() == View.VISIBLE)
            loadRecords();
    }

    private Context ctx;
    /**
     * scrollView and emptyView are the two areas loadRecords switches between; the reload check on
     * window visibility reads emptyView.
     */
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private EmbeddedListView recordList;
    private EmptyDataView emptyView;
    private FloatMenuView host;
}
