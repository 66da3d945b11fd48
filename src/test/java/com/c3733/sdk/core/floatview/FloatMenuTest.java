package com.c3733.sdk.core.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.adapter.MenuAdapter;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.jsbridge.BoxJSBradge;
import com.c3733.sdk.core.screenrecord.ScreenRecordActivity;
import com.c3733.sdk.core.ui.bind.BindStatusView;
import com.c3733.sdk.core.ui.coupon.card.CouponTabView;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.SpeedControlView;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.ui.floatview.view.FloatIconView;
import com.c3733.sdk.core.ui.floatview.view.FloatInfoView;
import com.c3733.sdk.core.ui.floatview.view.ListFloatView;
import com.c3733.sdk.core.ui.floatview.view.RemoveZone;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.floatview.view.WebFloatView;
import com.c3733.sdk.core.ui.floatview.view.WebPanelView;
import com.c3733.sdk.core.ui.pay.page.PayHistoryPage;
import com.c3733.sdk.core.ui.rebate.MessageCenterView;
import com.c3733.sdk.core.ui.rebate.RebateTabBar;
import com.c3733.sdk.core.ui.rebate.RebateTabPage;
import com.c3733.sdk.core.view.LogFloatView;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The float ball and its menu, each from the ball shown after a login
 * through the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    static ExampleGameActivity game;
    static String user;

    // Drag, snap to the nearer edge, position saved, tuck; a tap on the tucked ball only
    // brings it back; a drop on the remove zone shows the hide tip, whose close hides the ball.
    @Test
    public void ballDragsSnapsSavesTucksAndHidesOnRemoveZone() {
        FloatIcon icon = loginAndShowBall();
        DisplayMetrics dm = icon.getResources().getDisplayMetrics();
        int size = icon.getIconSize();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        touch(icon, MotionEvent.ACTION_DOWN, lp.x + 5, lp.y + 5);
        touch(icon, MotionEvent.ACTION_MOVE, dm.widthPixels * 2 / 3, 120);
        touch(icon, MotionEvent.ACTION_MOVE, dm.widthPixels * 2 / 3 + 10, 130);
        assertTrue(Screens.view(RemoveZone.class) != null && Screens.find("拖到此处隐藏") != null);
        touch(icon, MotionEvent.ACTION_UP, dm.widthPixels * 2 / 3 + 10, 130);
        Screens.idleFor(400);
        assertEquals(dm.widthPixels - size, lp.x);
        int[] saved = SdkConfig.getPosition(true);
        assertEquals(lp.x, saved[0]);
        assertEquals(lp.y, saved[1]);
        assertNull(Screens.view(RemoveZone.class));

        Screens.idleFor(1500);
        View container = ReflectionHelpers.getField(icon, "container");
        assertTrue(container.getAlpha() < 1f);
        tap(icon);
        assertEquals(1f, container.getAlpha(), 0f);
        assertNull(Screens.view(FloatMenuView.class));

        // a press while the ball tucks stops the tuck and shows the whole ball
        icon.hideToEdge();
        touch(icon, MotionEvent.ACTION_DOWN, lp.x + 5, lp.y + 5);
        assertEquals(1f, container.getAlpha(), 0f);
        touch(icon, MotionEvent.ACTION_MOVE, dm.widthPixels / 2, dm.heightPixels - 20);
        touch(icon, MotionEvent.ACTION_MOVE, dm.widthPixels / 2, dm.heightPixels - 10);
        touch(icon, MotionEvent.ACTION_UP, dm.widthPixels / 2, dm.heightPixels - 10);
        Screens.idleFor(400);
        Screens.click("不再提示");
        Screens.click("隐藏");
        assertEquals(View.GONE, icon.getVisibility());
        assertFalse(SdkConfig.isShowHideFloatTip());
    }

    // A tap opens the menu; each tab opens its page, and the rebate page's back arrow returns to
    // the game; record starts the recorder page and closes the menu; back returns to the game and
    // reopens on the MINE page; hide asks first (its 取消 keeps the ball), its 隐藏 hides ball and
    // menu.
    @Test
    public void menuTabsOpenTheirPagesAndSideButtonsWork() {
        FloatIcon icon = loginAndShowBall();
        openMenu(icon);
        assertEquals(View.GONE, icon.getVisibility());
        Screens.click("礼包");
        Screens.waitForText("游戏礼包");
        assertNotNull(Screens.view(TabPagerView.class));
        Screens.click("代金券");
        Screens.waitForText("满50元可用");
        Screens.click("返利");
        Screens.waitForText("单日充值返利");
        ((View) ReflectionHelpers.getField(Screens.view(RebateTabBar.class), "backButton")).performClick();
        Screens.idleFor(1000);
        assertNull(Screens.view(FloatMenuView.class));
        tap(icon);
        Screens.click("VIP");
        WebFloatView vip = Screens.view(WebFloatView.class);
        assertTrue(shadowOf((WebView) ReflectionHelpers.getField(vip, "webView")).getLastLoadedUrl().startsWith("http://127.0.0.1:"));
        Screens.click("我的");
        Screens.waitForText("个人中心");

        Screens.click("录屏");
        Screens.idleFor(1000);
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenRecordActivity.class.getName(), record.getStringExtra("proxy_type"));
        assertNull(Screens.view(FloatMenuView.class));
        openMenu(icon);
        Screens.click("返回游戏");
        Screens.idleFor(1000);
        assertNull(Screens.view(FloatMenuView.class));
        assertEquals(View.VISIBLE, icon.getVisibility());

        openMenu(icon);
        Screens.click("隐藏");
        Screens.click("取消");
        Screens.idleFor(1000);
        assertNotNull(Screens.view(FloatMenuView.class));
        Screens.click("隐藏");
        Screens.click("隐藏");
        Screens.idleFor(1000);
        assertNull(Screens.view(FloatMenuView.class));
        assertEquals(View.GONE, icon.getVisibility());
    }

    // The MINE page shows the account and each entry opens its page; back returns to the list.
    @Test
    public void minePageShowsAccountAndEachEntryOpensItsPage() {
        openMenu(loginAndShowBall());
        assertTrue(Screens.texts(Screens.view(FloatInfoView.class)).contains(user));
        Object[][] entries = {
                {"我的小号", ListFloatView.class}, {"充值记录", PayHistoryPage.class},
                {"礼包记录", TabPagerView.class}, {"我的返利", RebateTabPage.class},
                {"消息中心", MessageCenterView.class}, {"我的代金券", CouponTabView.class},
                {"修改密码", BindStatusView.class}, {"绑定手机", BindStatusView.class},
                {"联系客服", WebFloatView.class}, {"意见反馈", WebFloatView.class}};
        for (Object[] entry : entries) {
            Screens.click("我的");
            entry((String) entry[0]);
            Screens.idleFor(500);
            assertNotNull(entry[0] + "\n" + Screens.screenText(), Screens.view((Class<? extends View>) entry[1]));
            if (entry[1] != TabPagerView.class) {
                back(); // the gift record is a tab page of its own: the tab bar leaves it
            }
        }
        Screens.click("我的");
        entry("实名认证");
        assertNotNull(Screens.view(AccountBindView.class));
    }

    // A page in the panel carries the BOX bridge (token of the logged-in user, toasts, loading
    // box, called on the bridge's thread) and its
    // file chooser goes through SelectImageActivity in the host's SDKActivity: a pick comes back
    // as a file, a cancel as nothing.
    @Test
    public void webPageBridgeAndFileChooser() throws Exception {
        openMenu(loginAndShowBall());
        entry("联系客服");
        WebFloatView page = Screens.view(WebFloatView.class);
        WebView web = ReflectionHelpers.getField(page, "webView");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/kefu/index"));
        BoxJSBradge box = (BoxJSBradge) shadowOf(web).getJavascriptInterface("BOX");
        assertEquals(CoreApi.getUserInfo().token, box.getToken());
        // the page's script calls the bridge on the WebView's own thread
        Throwable[] failed = {null};
        Thread bridge = new Thread(() -> {
            box.showToast("页面提示");
            box.showLoadingDialog();
        }, "JavaBridge");
        bridge.setUncaughtExceptionHandler((t, e) -> failed[0] = e);
        bridge.start();
        bridge.join();
        assertNull(failed[0]);
        Screens.idle();
        assertEquals("页面提示", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screens.view(com.c3733.sdk.core.widget.dialog.LoadingDialog.class));
        com.c3733.sdk.core.util.LoadingDialog.dismiss();

        final List<Object> got = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got.add(value);
            }
        };
        File picked = File.createTempFile("pick", ".png");
        Activity chooser = openChooser(web, callback);
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Screens.idle();
        assertEquals(Uri.fromFile(picked), ((Uri[]) got.get(0))[0]);

        chooser = openChooser(web, callback);
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        Screens.idle();
        assertEquals(0, ((Uri[]) got.get(1)).length);
    }

    // The activity and notice popups shown on entering the game hold their pages; the
    // activity page follows http links in place and hands other schemes out; the notice pages
    // (the server's toutiao links) refuse every navigation.
    @Test
    public void activityAndNoticePopupsShowTheirPages() {
        loginAndShowBall();
        View activities = Screens.view(com.c3733.sdk.core.widget.dialog.SimpleNoticeDialog.class);
        WebView activityPage = ReflectionHelpers.getField(Screens.view(activities, WebPanelView.class), "webView");
        assertEquals(PlatformServer.baseUrl() + "h5/news/501", shadowOf(activityPage).getLastLoadedUrl());
        String next = PlatformServer.baseUrl() + "h5/news/402";
        assertTrue(shadowOf(activityPage).getWebViewClient().shouldOverrideUrlLoading(activityPage, next));
        assertEquals(next, shadowOf(activityPage).getLastLoadedUrl());
        shadowOf(activityPage).getWebViewClient().shouldOverrideUrlLoading(activityPage, "weixin://dl/x");
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("weixin://dl/x"), out.getData());

        View notices = Screens.view(com.c3733.sdk.core.widget.dialog.NoticeDialog.class);
        WebView noticePage = ReflectionHelpers.getField(Screens.view(notices, WebPanelView.class), "webView");
        String noticeUrl = shadowOf(noticePage).getLastLoadedUrl();
        assertEquals(PlatformServer.baseUrl() + "h5/news/401", noticeUrl);
        assertTrue(shadowOf(noticePage).getWebViewClient().shouldOverrideUrlLoading(noticePage, next));
        assertEquals(noticeUrl, shadowOf(noticePage).getLastLoadedUrl());
    }

    // The server enables speed-up, so the speed tool shows beside the ball; a tap opens the
    // panel with the server's explanation, a preset puts x5 in force, stopping puts x1 back, and
    // closing the panel brings the tool icon back.
    @Test
    public void speedToolSetsTheGameSpeed() {
        loginAndShowBall();
        FloatIconView tool = Screens.view(FloatIconView.class);
        assertNotNull(tool);
        // a drag ends at the nearer side edge, where the tool's place is saved
        DisplayMetrics dm = tool.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) tool.getLayoutParams();
        touch(tool, MotionEvent.ACTION_DOWN, lp.x + 5, lp.y + 5);
        touch(tool, MotionEvent.ACTION_MOVE, dm.widthPixels * 2 / 3, 200);
        touch(tool, MotionEvent.ACTION_UP, dm.widthPixels * 2 / 3, 200);
        Screens.idleFor(400);
        assertEquals(dm.widthPixels - tool.getIconSize(), SdkConfig.getToolPosition(true)[0]);
        tap(tool);
        SpeedControlView panel = Screens.view(SpeedControlView.class);
        assertTrue(Screens.texts(panel).contains("加速功能仅对本游戏生效，过度加速可能导致掉线。"));
        assertNotEquals(View.VISIBLE, tool.getVisibility());
        float[] speed = {0f};
        com.c3733.sdk.core.speed.SpeedHelper.getInstance().setCallback(s -> speed[0] = s);
        Screens.click("预设二");
        assertEquals(5f, speed[0], 0f);
        assertTrue(Screens.texts(panel).contains("x5"));
        ((View) ReflectionHelpers.getField(panel, "toggleButton")).performClick();
        assertEquals(1f, speed[0], 0f);
        panel.performClick();
        Screens.idleFor(500);
        assertNull(Screens.view(SpeedControlView.class));
        assertEquals(View.VISIBLE, tool.getVisibility());
    }

    // The menu shows the server's unread count; logout asks first (cancel keeps the user),
    // confirm removes the ball and the game hears action.logout.
    @Test
    public void unreadBadgeAndLogoutFromMenu() {
        openMenu(loginAndShowBall());
        Screens.waitFor(() -> menuTitles().contains("消息中心(3)"));
        Screens.click("退出登录");
        Screens.click("取消");
        Screens.idleFor(1000);
        assertFalse(game.events.toString().contains("logout"));
        Screens.click("退出登录");
        Screens.click("确定");
        Screens.idleFor(1500);
        assertTrue(game.events.toString().contains("logout"));
        assertNull(Screens.view(FloatIcon.class));
        assertNull(Screens.view(FloatMenuView.class));
    }

    // An official account's menu has the debug button; its page turns the log window on and
    // off; the window shows the lines the SDK logs.
    @Test
    public void debugPageSwitchesTheLogWindow() {
        FloatIcon icon = loginAndShowBall();
        TestHost.server().setOfficial(user);
        openMenu(icon);
        Screens.waitFor(() -> ((View) ReflectionHelpers.getField(Screens.view(FloatInfoView.class), "debugButton")).isShown());
        Screens.press(Screens.view(FloatInfoView.class), "debugButton");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity debug = Robolectric.buildActivity(SDKActivity.class, started).setup().get();
        CheckBox logSwitch = Screens.view(debug.findViewById(android.R.id.content), CheckBox.class);
        logSwitch.performClick();
        Screens.idle();
        assertTrue(SdkConfig.isDebugShowLog());
        LogFloatView log = Screens.view(LogFloatView.class);
        assertNotNull(log);
        game.exit();
        Screens.idle();
        assertTrue(String.join("\n", Screens.texts(log)).contains("exit"));
        logSwitch.performClick();
        Screens.idle();
        assertFalse(SdkConfig.isDebugShowLog());
        assertNull(Screens.view(LogFloatView.class));
    }

    // ---- helpers ----

    /** Starts the game, logs a new user in through the login page and its sub-account list. */
    static FloatIcon loginAndShowBall() {
        game = TestHost.startAndInit();
        user = TestHost.login(game);
        FloatIcon icon = Screens.view(FloatIcon.class);
        assertNotNull(icon);
        return icon;
    }

    static void openMenu(FloatIcon icon) {
        tap(icon);
        Screens.waitForText("个人中心");
    }

    static Activity openChooser(WebView web, ValueCallback<Uri[]> callback) {
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SDKActivity.class, started).setup().get();
    }

    static List<String> menuTitles() {
        List<String> titles = new ArrayList<>();
        MenuAdapter adapter = ReflectionHelpers.getField(Screens.view(com.c3733.sdk.core.ui.floatview.view.FloatMenuView.class), "menuAdapter");
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                titles.add(android.text.Html.fromHtml(((SdkUtils) adapter.getItem(i)).name).toString());
            }
        }
        return titles;
    }

    /** Clicks the MINE page row with this title, as its list would. */
    static void entry(String title) {
        com.c3733.sdk.core.ui.floatview.view.FloatMenuView mine = Screens.view(com.c3733.sdk.core.ui.floatview.view.FloatMenuView.class);
        MenuAdapter adapter = ReflectionHelpers.getField(mine, "menuAdapter");
        ListView list = Screens.view(mine, ListView.class);
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null && android.text.Html.fromHtml(((SdkUtils) item).name).toString().startsWith(title)) {
                adapter.getView(i, null, list).performClick();
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** The back key on the menu. */
    static void back() {
        Dialog dialog = ReflectionHelpers.getField(Screens.view(FloatMenuView.class), "dialog");
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idleFor(600);
    }

    static void tap(View v) {
        Screens.idleFor(600);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        touch(v, MotionEvent.ACTION_DOWN, lp.x + 5, lp.y + 5);
        touch(v, MotionEvent.ACTION_UP, lp.x + 5, lp.y + 5);
        Screens.idleFor(600);
    }

    /** A touch at screen point (rawX, rawY) on a view in its own window. */
    static void touch(View v, int action, float rawX, float rawY) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, rawX, rawY, 0);
        e.offsetLocation(-lp.x, -lp.y);
        v.dispatchTouchEvent(e);
        Screens.idle();
    }
}
