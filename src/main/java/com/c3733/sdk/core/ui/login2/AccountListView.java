/*
 * Builds the sub-account list screen: a header row with a title, an info icon and an add button,
 * above a pull-to-refresh list backed by WidgetListAdapter. It fetches the list through
 * SdkApiClient.getXiaohaoList when constructed and again on each retry, and results come back
 * through AccountListCallback. It passes itself to the adapter as the AccountPageCallback and
 * forwards each of those events to the listener given at construction, skipping the call when that
 * listener is null.
 */
package com.c3733.sdk.core.ui.login2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.WidgetListAdapter;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.AccountPageCallback;
import com.c3733.sdk.core.ui.editdialog.EditDialog;
import com.c3733.sdk.core.ui.editdialog.InfoDialog;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.PullRefreshListView;

public final class AccountListView extends BaseLayout implements AccountPageCallback
{
    /**
     * These fields are package-private so that AccountListCallback and AccountDialogCallback can
     * reach the listener, list and adapter directly.
     */
    AccountPageCallback listener;
    PullRefreshListView listView;
    WidgetListAdapter adapter;
    private ImageView tipIcon;
    private TextView addButton;

    public AccountListView(Context context, AccountPageCallback listener)
    {
        // listView is only assigned in initViews, so that hook must already have run inside
        // super(context) before the adapter is set on it below.
        super(context);
        this.listener = listener;
        adapter = new WidgetListAdapter(getContext(), this);
        listView.setAdapter(adapter);
        // First fetch. The adapter is still empty at this point, so loadAccounts shows the delayed
        // loading dialog.
        loadAccounts();
    }

    @Override
    protected final void initViews(Context activity)
    {
        setOrientation(VERTICAL);

        LinearLayout headerRow = new LinearLayout(activity);
        headerRow.setOrientation(HORIZONTAL);
        headerRow.setPadding(dp(20), 0, dp(20), dp(20));
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(headerRow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        headerRow.addView(ApiResponse.createSimpleTextView(activity, Strings.subAccountListTitle, 0xff909090, dp(28)));

        tipIcon = new ImageView(activity);
        tipIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        tipIcon.setPadding(dp(20), dp(10), dp(20), dp(10));
        tipIcon.setImageDrawable(BitmapLoader.getDrawable("ic_xh_tip_gray"));
        headerRow.addView(tipIcon, dp(70), dp(50));

        // A zero-width view with weight 1 takes up the leftover width and pushes addButton to the
        // right end of the row.
        View spacer = new View(activity);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, 1);
        spacerParams.weight = 1;
        headerRow.addView(spacer, spacerParams);

        addButton = ApiResponse.createSimpleTextView(activity, Strings.addSubAccount, 0xff3e76ff, dp(24));
        addButton.setPadding(dp(20), 0, dp(0), 0);
        addButton.setCompoundDrawablePadding(dp(10));
        Drawable down = BitmapLoader.getDrawable("ic_xh_add");
        // setCompoundDrawables draws the icon at its own bounds, so the bounds must be set to 26dp
        // square before the call.
        down.setBounds(0, 0, dp(26), dp(26));
        addButton.setCompoundDrawables(down, null, null, null);
        LinearLayout.LayoutParams addButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerRow.addView(addButton, addButtonParams);

        listView = new PullRefreshListView(getContext());
        listView.hideFooter();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(dp(20));
        // Alpha 0 keeps the 20dp gap between rows but makes the divider invisible.
        listView.getDivider().setAlpha(0);
        listView.setSelector(DrawableUtil.createSelector(Color.TRANSPARENT));
        listView.setPadding(0, 0, 0, 0);
        addView(listView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // A blank 40dp footer leaves empty space after the last row.
        View footView = new View(activity);
        footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(40)));
        listView.addFooterView(footView);
    }

    @Override
    protected final void onCreateContent(Context activity)
    {

    }

    @Override
    protected final void bindListeners()
    {
        // Both taps go to onClick, which tells them apart by view identity.
        addButton.setOnClickListener(this);
        tipIcon.setOnClickListener(this);
        // AccountListCallback calls finishLoadMore to end each load, whether it succeeds or fails.
        listView.setOnLoadMoreListener(new AccountLoadMoreListener(this));
    }

    @Override
    public final void onStatusChecked(DrawableUtil xiaohao)
    {
        if (listener != null)
        {
            listener.onStatusChecked(xiaohao);
        }
    }

    @Override
    public final void onDisagree()
    {
        if (listener != null)
        {
            listener.onDisagree();
        }
    }

    @Override
    public final void onLoginRequired()
    {
        if (listener != null)
        {
            listener.onLoginRequired();
        }
    }

    @Override
    public final boolean canClose()
    {
        // Returns false when no listener is set, which makes AccountListCallback ignore replies.
        if (listener != null)
        {
            return listener.canClose();
        }

        return false;
    }

    @Override
    public final void onResume()
    {
        if (listener != null)
        {
            listener.onResume();
        }
    }

    @Override
    public final void onPause()
    {
        if (listener != null)
        {
            listener.onPause();
        }
    }

    @Override
    public final void onAgree(int position)
    {
        if (listener != null)
        {
            listener.onAgree(position);
        }
    }

    @Override
    public final void loadAccounts()
    {
        // The delayed loading dialog (300 ms) appears only while the list is empty. A reload over
        // existing rows shows none.
        if (adapter.getCount() == 0)
        {
            LoadingDialog.showDelayed(getContext(), 300L);
        }

        SdkApiClient.getXiaohaoList(new AccountListCallback(this));
    }

    @Override
    public final void onClick(View view)
    {
        if (view == addButton) {
            // EditDialog receives the current row count, or 0 when the adapter is null, plus an
            // AddAccountCallback built with this view.
            new EditDialog(getContext(), null, adapter == null ? 0 : adapter.getCount(), new AddAccountCallback(this)).show();
        }
        else if (view == tipIcon) {
            new InfoDialog(getContext()).show();
        }
    }
}
