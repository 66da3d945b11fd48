package com.c3733.sdk.core.ui.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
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

/**
 * Full-screen record panel. It shows either the list or an empty-data view, never both.
 */
@SuppressLint("ResourceAsColor")
public final class RecordListView extends BaseScreenLayout
    implements android.view.View.OnClickListener, DragStateChecker {

    /**
     * loadRecords uses emptyView, scrollView and recordList, so the views must already be built
     * when it runs here. ctx is set after super, so view building must use its own context
     * argument.
     */
    public RecordListView(Context context, FloatMenuView floatmenuview)
    {
        super(context);
        ctx = context;
        host = floatmenuview;
        loadRecords();
    }

    private void loadRecords()
    {
        // A null list counts as empty. The list only picks which view shows; the adapter is built
        // from the context alone.
        List list = ActivityRepository.getInstance().getPriceLevels();
        ItemListAdapter itemlistadapter;
        if(list != null && !list.isEmpty())
        {
            // 8 is View.GONE and 0 is View.VISIBLE. Exactly one of the two views is visible after
            // either branch.
            emptyView.setVisibility(8);
            scrollView.setVisibility(0);
            itemlistadapter = new ItemListAdapter(ctx);
            recordList.setAdapter(itemlistadapter);
        } else
        {
            emptyView.setVisibility(0);
            scrollView.setVisibility(8);
        }
    }

    @Override
    protected final void bindListeners()
    {
    }

    @Override
    public final boolean canDrag()
    {
        // This panel cannot be dragged.
        return false;
    }

    @Override
    public final boolean canSnap()
    {
        // This panel cannot be snapped.
        return false;
    }

    @Override
    protected final void initData(Context context)
    {
    }

    @Override
    protected final void initViews(Context context)
    {
        // -1 as an ARGB int is opaque white. The title bar below uses the same colour.
        setBackgroundColor(-1);
        RelativeLayout relativelayout = new RelativeLayout(context);
        // The id lets the scroll view and empty view be placed below this bar with rule 3,
        // RelativeLayout.BELOW.
        relativelayout.setId(relativelayout.hashCode());
        relativelayout.setBackgroundColor(-1);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, getPixelWith750(92));
        addView(relativelayout, layoutparams);
        // -16777216 is opaque black and 17 is Gravity.CENTER.
        TextView textview = ApiResponse.createTextViewFull(context, Strings.recordTitle, -16777216, 17, true, getPixelWith750(32));
        relativelayout.addView(textview, new android.widget.RelativeLayout.LayoutParams(-1, -1));
        View view = new View(context);
        view.setBackgroundColor(-1315861);
        android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(-1, getPixelWith750(1));
        // 12 is ALIGN_PARENT_BOTTOM, so the 1-unit grey line sits on the bar's lower edge as a
        // divider.
        layoutparams2.addRule(12);
        relativelayout.addView(view, layoutparams2);
        scrollView = new ScrollView(context);
        android.widget.RelativeLayout.LayoutParams layoutparams3 = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        layoutparams3.addRule(3, relativelayout.getId());
        addView(scrollView, layoutparams3);
        contentLayout = new LinearLayout(context);
        contentLayout.setId(contentLayout.hashCode());
        // 1 is LinearLayout.VERTICAL. Height -2 is WRAP_CONTENT, so the content can grow past the
        // screen and scroll.
        contentLayout.setOrientation(1);
        scrollView.addView(contentLayout, new android.widget.FrameLayout.LayoutParams(-1, -2));
        TextView textview1 = ApiResponse.createSimpleTextView(context, Strings.recordTip, -8816263, getPixelWith750(26));
        // 3 is Gravity.LEFT.
        textview1.setGravity(3);
        android.widget.LinearLayout.LayoutParams layoutparams4 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams4.setMargins(getPixelWith750(40), getPixelWith750(40), getPixelWith750(40), 0);
        contentLayout.addView(textview1, layoutparams4);
        recordList = new EmbeddedListView(context);
        // A transparent cache hint and a zero-alpha, zero-height divider leave no lines or tint
        // between rows.
        recordList.setCacheColorHint(0);
        recordList.setSelector(DrawableUtil.createSelector(0, -1710619));
        recordList.getDivider().setAlpha(0);
        recordList.setDividerHeight(0);
        android.widget.LinearLayout.LayoutParams layoutparams5 = new android.widget.LinearLayout.LayoutParams(-1, -1);
        layoutparams5.setMargins(0, getPixelWith750(30), 0, 0);
        contentLayout.addView(recordList, layoutparams5);
        emptyView = new EmptyDataView(context);
        emptyView.setMessage(Strings.emptyData);
        android.widget.RelativeLayout.LayoutParams layoutparams6 = new android.widget.RelativeLayout.LayoutParams(-1, getPixelWith750(600));
        layoutparams6.addRule(3, relativelayout.getId());
        // Starts hidden; loadRecords decides which view is shown.
        emptyView.setVisibility(8);
        addView(emptyView, layoutparams6);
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
    protected final void onWindowVisibilityChanged(int i)
    {
        super.onWindowVisibilityChanged(i);
        // Reloads only when the window becomes visible (0) while the empty view is showing. Once
        // the list has shown, it is not rebuilt here.
        if(i == 0 && emptyView.getVisibility() == 0)
            loadRecords();
    }

    private Context ctx;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private EmbeddedListView recordList;
    private EmptyDataView emptyView;
    private FloatMenuView host;
}
