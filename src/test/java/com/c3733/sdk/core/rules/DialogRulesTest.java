/*
 * Robolectric tests that open the SDK's dialogs and widgets, press their buttons through Screens
 * and check which windows appear and disappear and what SdkConfig remembers. startQuiet and signIn
 * are package-visible and ApiRulesTest uses them too: startQuiet gets past the init answer's
 * screen-record notice and points direct SdkApiClient calls at PlatformServer. signIn makes a
 * server user, logs in through SdkApiClient and passes the answer to CoreApi.loginSuccess, so
 * tests needing a logged-in user skip the login page.
 */
package com.c3733.sdk.core.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.api.AppConfig;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.widget.OnLoadMoreListener;
import com.c3733.sdk.core.widget.OnRefreshListener;
import com.c3733.sdk.core.widget.PullRefreshListView;
import com.c3733.sdk.core.widget.dialog.SlidePanelDialog;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The dialogs and widgets the jobs open, each shown and its buttons worked. */
@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {

    /** The program started and initialised, with the screen-record notice of the init answer closed. */
    static ExampleGameActivity startQuiet() {
        ExampleGameActivity game = TestHost.startAndInit();
        // The notice comes with the init answer, so the test waits for it before closing it.
        Screens.waitForText("录屏提示");
        Screens.click("确定");
        pointAtServer();
        return game;
    }

    /** What a direct SdkApiClient call needs: TEST_MODE written and AppConfig initialised. */
    private static void pointAtServer() {
        // TEST_MODE is written with the server's base URL before AppConfig.init is called.
        PrefStore.getInstance().init(RuntimeEnvironment.getApplication()).setTestMode(PlatformServer.baseUrl());
        AppConfig.getInstance().init();
    }

    /** A new user signed in on the stand-in and handed to the program as the logged-in user. */
    static void signIn(String name) {
        PlatformServer.start().addUser(name, "pass1234");
        // A one-element array lets the anonymous callback hand back the answer; only onSuccess is
        // overridden, so a failed login leaves it null and the wait below does not end.
        final ApiResponse[] answer = new ApiResponse[1];
        SdkApiClient.login(name, "pass1234", new ResultCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                answer[0] = response;
            }
        });
        Screens.waitFor(() -> answer[0] != null);
        UserInfo user = new UserInfo(answer[0]);
        // The user name is set on UserInfo explicitly after building it from the login answer.
        user.username = name;
        CoreApi.loginSuccess(user);
    }

    private static void back(Dialog dialog) {
        // Both key-down and key-up are sent, as a real back press would.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idle();
    }

    @Test
    public void initTipThenScreenRecordNoticeRemembered() {
        // Plain start, without init, so the health tip comes first and agreeing lets init go on.
        TestHost.start();
        assertNotNull(Screens.find("健康游戏忠告"));
        Screens.click("我知道了");
        assertNull(Screens.find("健康游戏忠告"));
        Screens.click("同意");

        // the init answer's screen-record notice: shown once, then remembered by its id
        Screens.waitForText("录屏提示");
        assertTrue(Screens.screenText().contains("游戏内录屏仅用于问题反馈"));
        // The notice's id, 1, is stored so the notice is not shown again.
        assertEquals(1, SdkConfig.getNoticeId());
        Screens.click("确定");
        assertNull(Screens.find("录屏提示"));
    }

    @Test
    public void orientationTipOnLoginCanBeTurnedOff() {
        // a landscape game for API 23 that the system shows short of the full screen
        ExampleGameActivity game = startQuiet();
        // Target API 23, landscape and a display 100 px narrower than the screen width together
        // make login show the fullscreen tip.
        game.getApplicationInfo().targetSdkVersion = 23;
        game.getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
        Display display = ((WindowManager) game.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        shadowOf(display).setWidth(DensityUtils.getScreenWidth() - 100);

        game.login();
        Screens.idle();
        assertNotNull(Screens.find("全屏显示提示"));
        Screens.click("我知道了");
        assertNull(Screens.find("全屏显示提示"));

        TestHost.later();
        game.login();
        Screens.idle();
        // "不再提示" turns fullscreen prompting off in SdkConfig, so the third login shows no tip.
        Screens.click("不再提示");
        assertNull(Screens.find("全屏显示提示"));
        assertFalse(SdkConfig.isFullscreenOpenEnabled());
        TestHost.later();
        game.login();
        Screens.idle();
        assertNull(Screens.find("全屏显示提示"));
    }

    @Test
    public void exitDialogBackReturnsToTheGameAndSupportStaysOpen() {
        ExampleGameActivity game = startQuiet();
        game.exit();
        Screens.idle();
        assertNotNull(Screens.find("确定要退出游戏吗？"));
        // Back is sent to the exit dialog's inner alertDialog, reached by reflection.
        back(ReflectionHelpers.getField(ReflectionHelpers.getField(game.core, "exitDialog"), "alertDialog"));
        assertNull(Screens.find("确定要退出游戏吗？"));
        // Back only reports onBackGame; the game keeps running.
        assertEquals("onBackGame\n", game.events.toString());
        assertFalse(game.isFinishing());

        // support keeps the dialog open and, with no game box installed, opens the box's download page
        game.exit();
        // Support leaves the exit dialog open; with no game box installed it opens the box's
        // download page.
        Screens.click("联系客服");
        assertNotNull(Screens.find("确定要退出游戏吗？"));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(PlatformServer.baseUrl() + "h5/box/download", download.getDataString());
    }

    @Test
    public void bothNoticeDialogsAfterEnteringTheGame() {
        startQuiet();
        signIn("rules_notice1");
        CoreApi.onEnterGame();
        Screens.idle();

        // the news notice and the rewards notice (with its link), over the game
        View news = null;
        View rewards = null;
        // Windows are told apart by their texts: the rewards notice has the details link, the news
        // notice has both the title and a cancel button.
        for (View window : Screens.windows()) {
            List<String> texts = Screens.texts(window);
            if (texts.contains("查看详情")) {
                rewards = window;
            } else if (texts.contains("公告") && texts.contains("取消")) {
                news = window;
            }
        }
        assertNotNull(Screens.screenText(), news);
        assertNotNull(Screens.screenText(), rewards);
        // The rewards notice is due until its confirm button is pressed, then no longer.
        assertTrue(SdkConfig.isTouTiaoDue());
        Screens.click(rewards, "确定");
        assertFalse(rewards.isShown());
        assertFalse(SdkConfig.isTouTiaoDue());

        // cancel closes the news notice without marking it shown
        Screens.click(news, "取消");
        assertFalse(news.isShown());
        // Cancel closes the news notice while it stays due.
        assertTrue(SdkConfig.isActivityDue());
    }

    @Test
    public void loadingShowsOneBoxAndDelayedShowCanBeCancelled() {
        ExampleGameActivity game = startQuiet();
        // Window count before the loading box, the baseline for every count below.
        int before = Screens.windows().size();
        LoadingDialog.show(game, "正在登录...");
        Screens.idle();
        assertNotNull(Screens.find("正在登录..."));
        // A second show swaps the text in the same box; the count stays one above the baseline.
        LoadingDialog.show(game, "正在支付...");
        Screens.idle();
        assertNull(Screens.find("正在登录..."));
        assertEquals(before + 1, Screens.windows().size());
        LoadingDialog.dismiss();
        Screens.idle();
        assertEquals(before, Screens.windows().size());

        LoadingDialog.showDelayed(game, 1000);
        // After 500 of the 1000 ms delay nothing is shown yet.
        Screens.idleFor(500);
        assertEquals(before, Screens.windows().size());
        // Dismissing within the delay cancels the pending show, so nothing appears even after the
        // delay has passed.
        LoadingDialog.dismiss();
        Screens.idleFor(1000);
        assertEquals(before, Screens.windows().size());
        LoadingDialog.showDelayed(game, 1000);
        // 1100 ms passes the 1000 ms delay, so the box appears.
        Screens.idleFor(1100);
        assertEquals(before + 1, Screens.windows().size());
        LoadingDialog.dismiss();
    }

    @Test
    public void slidePanelHidesOnOutsideTapAndOnBack() {
        ExampleGameActivity game = startQuiet();
        int before = Screens.windows().size();
        // A counter array lets the dismiss lambda count calls.
        final int[] dismissed = new int[1];
        SlidePanelDialog panel = new SlidePanelDialog(game);
        panel.show(PlatformServer.baseUrl() + "h5/ptb/index", "平台币充值", d -> dismissed[0]++);
        Screens.idle();
        assertEquals(before + 1, Screens.windows().size());
        assertNotNull(Screens.find("平台币充值"));

        // A click on the panel's own view counts as an outside tap and hides it; 1000 ms of idle
        // lets the hide finish.
        panel.performClick();
        Screens.idleFor(1000);
        assertEquals(before, Screens.windows().size());
        assertEquals(1, dismissed[0]);

        // each top-up opens a new panel (ClientJSInterface.goToPlatformCoin)
        panel = new SlidePanelDialog(game);
        panel.show(PlatformServer.baseUrl() + "h5/ptb/index", "平台币充值", d -> dismissed[0]++);
        Screens.idle();
        assertEquals(before + 1, Screens.windows().size());
        // The key handler is called directly with a null view.
        panel.onKey(null, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idleFor(1000);
        assertEquals(before, Screens.windows().size());
        assertEquals(2, dismissed[0]);
    }

    private static MotionEvent touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every touch is at x 100; only y changes between events.
        return MotionEvent.obtain(now, now, action, 100, y, 0);
    }

    @Test
    public void pullToRefreshAndLoadMoreAtTheBottom() {
        ExampleGameActivity game = startQuiet();
        PullRefreshListView list = new PullRefreshListView(game);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add("第" + i + "行");
        }
        list.setAdapter(new ArrayAdapter<>(game, android.R.layout.simple_list_item_1, rows));
        final int[] calls = new int[2];
        list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }
        });
        list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        game.setContentView(list);
        Screens.idle();
        assertNotNull(Screens.find("第0行"));

        // a short pull springs back; a pull past the threshold refreshes on release
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80));
        assertEquals(0, calls[0]);
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60));
        // A 390 px drag, from y 10 to 400, passes the threshold, so release refreshes once.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 400));
        assertEquals(1, calls[0]);

        // at the bottom the footer asks for the next page once, until the page has come
        list.finishLoadMore();
        list.showLoadMore(false);
        Screens.click("上拉加载更多");
        assertEquals(1, calls[1]);
        assertNotNull(Screens.find("正在加载..."));
        // While a page is loading, reaching idle at the bottom does not ask again.
        list.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
        list.finishLoadMore();
        // With the no-more-data footer a click asks for nothing.
        list.showNoMoreData();
        Screens.click("没有更多数据了");
        assertEquals(1, calls[1]);
    }

    @Test
    public void realNameConfirmDialogOpensTheForm() {
        startQuiet();
        signIn("rules_confirm1");

        // "去认证" opens the real-name form (its "退出登录": StartGameTest)
        CoreApi.showCancelDialog();
        Screens.idle();
        assertNotNull(Screens.find("您的账号需要完成实名认证后才能继续游戏，是否现在认证？"));
        // "去认证" closes the prompt and opens the real-name form with the user still logged in.
        Screens.click("去认证");
        assertNull(Screens.find("您的账号需要完成实名认证后才能继续游戏，是否现在认证？"));
        assertNotNull(Screens.find(Strings.REAL_NAME_SUBMIT));
        assertNotNull(CoreApi.getUserInfo());
    }
}
