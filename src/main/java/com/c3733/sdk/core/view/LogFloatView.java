/*
 * Shows a translucent in-app log panel as its own window above one Activity, with a clear label, a
 * drag handle, a close label and a list of timestamped entries. show adds the panel through
 * WindowManager and registers for application lifecycle callbacks. Those callbacks hide the panel
 * when its Activity stops, show it again on resume, and unregister when that Activity is
 * destroyed; hide removes the window and unregisters. addLog appends an entry, trims the list and
 * refreshes the adapter. show must run before hide or any lifecycle callback, because those use
 * windowManager and params, which show sets.
 */
package com.c3733.sdk.core.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.FloatManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LogFloatView extends BaseScreenLayout implements Application.ActivityLifecycleCallbacks {

    private TextView titalTextView, closeTextView, dragTextView;
    ListView recordListView;
    /**
     * Height in pixels of both the list and the window, derived from the shorter screen side.
     */
    private int itemHeight;
    private BaseAdapter adapter;
    WindowManager windowManager;
    /**
     * Created in initData during construction, so it exists before any caller can reach addLog.
     */
    List logList;
    WindowManager.LayoutParams params;
    boolean isDragging;
    PointF startPointF = new PointF();

    @Override
    protected void bindListeners() {
        // Runs after initViews inside the base constructor, so the views already exist. The drag
        // label gets only a touch listener and so never reaches onClick.
        titalTextView.setOnClickListener(this);
        closeTextView.setOnClickListener(this);

        dragTextView.setOnTouchListener(new LogDragListener(this));

        recordListView.setOnItemLongClickListener(new LogItemLongClickListener(this));
    }

    public LogFloatView(Context act) {
        super(act);
    }

    public final void addLog(int type, String tag, String message) {
        // Timestamps use the default time zone at one-second resolution. The adapter is notified
        // directly below, so this belongs on the thread that owns the list view.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        LogEntry entry = new LogEntry();
        entry.type = type;
        entry.tag = tag;
        entry.time = time;
        entry.message = message;
        logList.add(entry);

        // keep at most 200 entries
        if (logList.size() > 200) {
            // Removing index 0 discards the oldest entry; for example, the 201st call drops the
            // first entry.
            logList.remove(0);
        }

        adapter.notifyDataSetChanged();


        // Clearing the pending message 1 before resending means a burst of addLog calls leaves a
        // single message, delivered 500 ms after the last call.
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Assigned by its field initializer after the base constructor has finished running the hooks,
     * so no hook may use it; it is set before any caller can reach addLog.
     */
    private Handler refreshHandler = new LogRefreshHandler(this);

    @Override
    protected void initViews(Context act) {
        setBackgroundColor(0xcc000000);

        // Example: a 1080-pixel shorter side gives 432 pixels.
        itemHeight = (int) (shorterSide / 2.5);

        titalTextView = new TextView(act);
        // Only the title needs an id, because the list and the divider are placed below it with
        // BELOW rules.
        titalTextView.setId(titalTextView.hashCode());
        titalTextView.setTextSize(14);
        titalTextView.setTextColor(0xffda242a);
        titalTextView.setText(Strings.logClear);

        RelativeLayout.LayoutParams titalParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(titalTextView, titalParams);

        dragTextView = new TextView(act);
        dragTextView.setTextSize(14);
        dragTextView.setTextColor(Color.WHITE);
        dragTextView.setText(Strings.logDrag);
        RelativeLayout.LayoutParams dragParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dragParams.addRule(CENTER_HORIZONTAL);
        this.addView(dragTextView, dragParams);

        closeTextView = new TextView(act);
        closeTextView.setTextSize(14);
        closeTextView.setTextColor(0xffda242a);
        closeTextView.setText(Strings.close);
        RelativeLayout.LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        this.addView(closeTextView, closeParams);

        recordListView = new ListView(act);
        RelativeLayout.LayoutParams listParems = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        listParems.addRule(RelativeLayout.BELOW, titalTextView.getId());
        this.addView(recordListView, listParems);

        View view = new View(act);
        view.setBackgroundColor(Color.LTGRAY);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.5f));
        viewParams.addRule(RelativeLayout.BELOW, titalTextView.getId());
        this.addView(view, viewParams);
    }

    public final void show() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int width = LayoutParams.MATCH_PARENT;
        // FLAG_NOT_FOCUSABLE keeps key input with the Activity underneath. The window spans the
        // full width, is itemHeight tall and is anchored at the top left.
        int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params = new WindowManager.LayoutParams(width, itemHeight, WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.RGBA_8888);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // The cast below needs the view to have been built with an Activity context.
        windowManager.addView(this, params);
        ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    protected void initData(Context act) {
        logList = new ArrayList();
        // Runs after initViews, so recordListView already exists when the adapter is attached.
        adapter = new LogAdapter(this);
        recordListView.setAdapter(adapter);
    }

    @Override
    public void onClick(final View v) {
        // The title clears the log. Any other clicked view, which can only be the close label,
        // dismisses the panel through FloatManager.
        if (v == titalTextView) {
            logList.clear();
            adapter.notifyDataSetChanged();
        } else {
            FloatManager.getInstance().dismiss();
        }
    }

    public final void hide() {
        // Requires an earlier show, because windowManager is set only there.
        windowManager.removeView(this);
        ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Callbacks arrive for every Activity in the application, so each one first checks that
        // the event is for the Activity this view was built with.
        if (activity == getContext()) {
            setVisibility(View.VISIBLE);
            windowManager.updateViewLayout(this, params);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == getContext()) {
            // GONE hides the panel while its Activity is in the background; onActivityResumed sets
            // it back to VISIBLE.
            setVisibility(View.GONE);
            windowManager.updateViewLayout(this, params);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == getContext()) {
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
