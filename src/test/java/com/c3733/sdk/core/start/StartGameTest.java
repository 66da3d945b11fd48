package com.c3733.sdk.core.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.manager.PlayTimeTracker;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.AdPopupView;
import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneView;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.widget.CardItemView;
import com.c3733.sdk.core.widget.dialog.ExitDialog;
import com.c3733.sdk.core.widget.dialog.NoticeDialog;
import com.c3733.sdk.core.widget.dialog.SimpleNoticeDialog;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The game-facing API of CoreApi from the example game, after a login through the login screens. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {
    private static int users;
    private PlatformServer server;
    private String username;
    private String uid;

    @Before
    public void setUp() {
        SdkConfig.getInstance().reserved = false;
        server = TestHost.server();
        username = "start" + (++users) + "x" + System.nanoTime() % 100000;
        uid = server.addUser(username, "pass123");
    }

    /** The account login page, then the sub-account pick, reach the game's loginSuccess. */
    @Test
    public void loginReachesGameListener() {
        ExampleGameActivity game = loginToGame();
        assertTrue(game.events.toString(), game.events.toString().contains(
                "loginSuccess mem_id=" + uid + "_" + currentSubId() + " user_token=" + server.tokenOf(username)));
        assertTrue(CoreApi.isLogin());
    }

    /** An order is made on the server, the pay page opens, and the page's paySuccess reaches the game. */
    @Test
    public void payReachesGameListener() {
        ExampleGameActivity game = loginToGame();
        TestHost.later();
        game.pay(6);
        Screens.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertTrue(intent.getStringExtra("url").contains(server.lastOrderId()));

        SDKActivity page = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        WebView web = Screens.view(page.getWindow().getDecorView(), WebView.class);
        Object client = shadowOf(web).getJavascriptInterface("client");
        ReflectionHelpers.callInstanceMethod(client, "paySuccess", ClassParameter.from(String.class, "支付成功"));
        Screens.idle();
        assertTrue(game.events.toString(), game.events.toString().contains("paySuccess amount=6.0 msg=支付成功"));
    }

    /** Pay rules: not logged in, no params, amount below 0.01, the 500 ms guard, and an order the server refuses. */
    @Test
    public void payRefusals() {
        ExampleGameActivity game = TestHost.startAndInit();
        game.pay(6);
        Screens.idle();
        assertEquals("请先登录", Screens.toast());

        loginToGame(game);
        TestHost.later();
        game.core.pay(game, null, null);
        assertEquals("支付参数不能为空", Screens.toast());
        TestHost.later();
        game.pay(0.001);
        Screens.idle();
        assertEquals("支付金额不能小于0.01元", Screens.toast());
        game.pay(6);
        assertNull("a second tap within 500 ms is dropped", game.core.getPayListener());

        server.failWith("payOrder", 0, "该游戏暂停充值");
        TestHost.later();
        game.pay(6);
        Screens.waitFor(() -> game.events.toString().contains("payError"));
        assertTrue(game.events.toString().contains("payError 该游戏暂停充值"));
    }

    /** The exit dialog's close goes back to the game; its exit button reports exit and finishes the game. */
    @Test
    public void exitDialogBackToGameThenExit() throws Exception {
        ExampleGameActivity game = TestHost.startAndInit();
        game.exit();
        Screens.press(Screens.view(ExitDialog.class), "closeButton");
        assertEquals("onBackGame\n", game.events.toString());
        assertNull(Screens.view(ExitDialog.class));

        // a call from a game thread is posted to the main thread
        Thread worker = new Thread(game::exit);
        worker.start();
        worker.join();
        Screens.idle();
        Screens.press(Screens.view(ExitDialog.class), "exitButton");
        assertTrue(game.events.toString().endsWith("onExit\n"));
        Screens.waitFor(game::isFinishing);
    }

    /** The bind prompt before pay and exit: with binding required, cancelling it cancels the pay; 3 pays anyway; exit always goes on. */
    @Test
    public void bindPhonePromptBeforePayAndExit() {
        ExampleGameActivity game = loginToGame();
        SdkConfig.getInstance().requireBind = 1;
        TestHost.later();
        game.pay(6);
        assertNotNull(Screens.find("根据相关规定，支付前需要先绑定手机号"));
        BindPhoneView prompt = (BindPhoneView) ShadowDialog.getLatestDialog();
        Screens.press(prompt, "cancelButton");
        assertTrue(game.events.toString().endsWith("payCancel\n"));
        assertFalse(prompt.isShowing());

        SdkConfig.getInstance().requireBind = 3;
        TestHost.later();
        game.pay(6);
        Screens.press(ShadowDialog.getLatestDialog(), "cancelButton");
        Screens.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);

        game.exit();
        assertNotNull(Screens.find("为了您的账号安全，建议先绑定手机号"));
        Screens.press(ShadowDialog.getLatestDialog(), "cancelButton");
        assertNotNull(Screens.view(ExitDialog.class));
    }

    /** The game's logout hides the float ball, stops play time and forgets the user. */
    @Test
    public void logoutHidesBallAndForgetsUser() {
        loginToGame();
        assertNotNull(Screens.view(FloatIcon.class));
        Screens.click("注销");
        assertNull(Screens.view(FloatIcon.class));
        assertFalse(CoreApi.isLogin());
        assertNull(ReflectionHelpers.getField(PlayTimeTracker.getInstance(), "timer"));
    }

    /** The role reaches the server once somebody is logged in. */
    @Test
    public void submitRoleInfoReachesServer() {
        loginToGame();
        Screens.click("上报角色");
        Map<String, String> roles = ReflectionHelpers.getField(serverUser(), "roles");
        Screens.waitFor(() -> "勇者".equals(roles.get("role1")));
    }

    /** Get_core_api, certification_callback called on entering the game, submit_exception sending a kept crash. */
    @Test
    public void extendActions() throws Exception {
        ExampleGameActivity game = TestHost.startAndInit();
        assertSame(game.core, GameSDK.defaultSDK().extend(CoreApi.EXTEND_GET_CORE_API));
        CertTarget target = new CertTarget();
        assertNull(game.core.extend(CoreApi.EXTEND_CERTIFICATION, target));
        loginToGame(game);
        assertEquals("false:", target.got);

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in game thread");
        });
        crashing.start();
        crashing.join();
        game.core.extend(CoreApi.EXTEND_SUBMIT_EXCEPTION);
        Screens.waitFor(() -> last(server.exceptionReports()).contains("boom in game thread"));
    }

    public static class CertTarget {
        String got;

        public void certificationCallback(boolean certed, String info) {
            got = certed + ":" + info;
        }
    }

    /** Entering the game shows the float ball, the under-age notice, the news and rewards dialogs and the ad popup. */
    @Test
    public void enteringGameShowsBallNoticesAndPopups() {
        loginToGame();
        Screens.waitFor(() -> Screens.view(AdPopupView.class) != null);
        assertNotNull(Screens.view(FloatIcon.class));
        assertNotNull(Screens.view(SimpleNoticeDialog.class));
        assertNotNull(Screens.view(NoticeDialog.class));
        assertNotNull(Screens.find("根据国家规定，游戏需实名认证后方可完整体验。"));
    }

    /**
     * Play time, the two-button limit dialog and showCancelDialog/logoutWithAuth: an unverified player past the limit gets the
     * dialog offering real-name verification; leaving the form unverified ends in a logout.
     */
    @Test
    public void playTimeLimitShowsTwoButtonForceDialog() {
        loginToGame();
        playTimeTick();
        Screens.waitForText("未实名账号的游戏体验时长已用完，请完成实名认证后继续游戏。");
        View dialog = owner("未实名账号的游戏体验时长已用完，请完成实名认证后继续游戏。", ConfirmDialogView.class);
        assertTrue(Screens.texts(dialog).contains("防沉迷提示"));
        assertTrue(Screens.texts(dialog).contains("退出游戏"));

        Screens.press(dialog, "confirmButton");
        assertNotNull("confirm opens the real-name form", Screens.view(AccountBindView.class));
        CoreApi.showForceDialog("t", "second", true, true);
        assertNull("the forced dialog latches until logoutWithAuth", Screens.find("second"));

        // closing the form unverified asks again (showCancelDialog); its logout button logs out (logoutWithAuth)
        Screens.press(Screens.view(AccountBindView.class), "closeButton");
        Screens.click("退出登录");
        Screens.idleFor(600);
        assertFalse(CoreApi.isLogin());
        assertFalse(SdkConfig.getInstance().reserved);
    }

    /**
     * The one-button limit dialog: a verified minor past the limit is forced out; the button logs out (logoutWithAuth). Entering
     * again, the under-age check stops the minor with the one-button forced dialog.
     */
    @Test
    public void playTimeLimitForMinorForcesLogout() {
        ExampleGameActivity game = loginToGame();
        SdkApiClient.verifyIdentity("张小明", "110101201501010011", new ResultCallback() {
        });
        Screens.waitFor(() -> (int) ReflectionHelpers.getField(serverUser(), "authStatus") == 1);
        playTimeTick();
        Screens.waitForText("根据国家防沉迷规定，您今日的游戏时长已达上限，请明日再来。");
        View dialog = owner("根据国家防沉迷规定，您今日的游戏时长已达上限，请明日再来。", ConfirmDialogView.class);
        assertFalse("one button only", Screens.texts(dialog).contains("确定"));

        Screens.press(dialog, "confirmButton");
        Screens.idleFor(600);
        assertFalse(CoreApi.isLogin());
        assertFalse(SdkConfig.isAutoLogin());
        assertNull(Screens.view(FloatIcon.class));

        // the under-age check: entering the game again as a minor gets the forced dialog at once
        loginToGame(game);
        Screens.waitForText("根据国家防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日20时至21时进入游戏。");
        assertTrue(SdkConfig.getInstance().reserved);
        assertFalse("one button only", Screens.texts(owner("根据国家防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日20时至21时进入游戏。", ConfirmDialogView.class)).contains("确定"));
    }

    /** Switching to another sub-account in the float menu logs out (the game hears it); the next login enters with it. */
    @Test
    public void switchSubAccountThenNextLoginTakesIt() {
        ExampleGameActivity game = loginToGame();
        String[] second = new String[1];
        SdkApiClient.createXiaohao("小号2", new ResultCallback() {
            @Override
            public void onSuccess(com.c3733.sdk.core.view.ApiResponse response) {
                second[0] = response.getString("id");
            }
        });
        Screens.waitFor(() -> second[0] != null);

        Screens.view(FloatIcon.class).performClick();
        Screens.idle();
        Screens.click("我的小号");
        Screens.waitForText("小号2");
        game.events.setLength(0);
        Screens.press(owner("小号2", CardItemView.class), "switchButton");
        Screens.idleFor(600);
        assertNull(Screens.view(FloatIcon.class));
        assertEquals("logout\n", game.events.toString());

        game.events.setLength(0);
        game.login();
        Screens.waitFor(() -> game.events.toString().contains("loginSuccess"));
        assertTrue(game.events.toString(), game.events.toString().contains("mem_id=" + uid + "_" + second[0]));
    }

    /** A crash report broadcast in the process ("sdk.action.crash") reaches the server. */
    @Test
    public void crashBroadcastReachesServer() {
        TestHost.startAndInit();
        Intent crash = new Intent("sdk.action.crash").putExtra("crash", "java.lang.OutOfMemoryError: in game");
        LightBroadcastManager.getInstance().sendBroadcast(crash);
        Screens.waitFor(() -> last(server.exceptionReports()).contains("OutOfMemoryError: in game"));
    }

    @After
    public void tearDown() {
        SdkConfig.getInstance().requireBind = 2;
        SdkConfig.getInstance().reserved = false;
        server.clearFailures();
    }

    // ---- helpers ----

    private ExampleGameActivity loginToGame() {
        return loginToGame(TestHost.startAndInit());
    }

    private ExampleGameActivity loginToGame(ExampleGameActivity game) {
        TestHost.login(game, username, "pass123");
        return game;
    }

    /** An hour of play: every 300 s the tracker's timer task runs (as its 10 s timer would) and reports. */
    private static void playTimeTick() {
        Runnable task = ReflectionHelpers.getField(PlayTimeTracker.getInstance(), "task");
        for (int i = 0; i < 12; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(300));
            task.run();
            Screens.waitFor(() -> !(boolean) ReflectionHelpers.getStaticField(SdkApiClient.class, "busy"));
        }
    }

    private Object serverUser() {
        Object store = ReflectionHelpers.getField(server, "store");
        return ReflectionHelpers.callInstanceMethod(store, "userByName", ClassParameter.from(String.class, username));
    }

    private String currentSubId() {
        return ReflectionHelpers.getField(serverUser(), "lastSubId");
    }

    /** The view of that type holding the text on screen. */
    private static View owner(String text, Class<?> type) {
        View view = Screens.find(text);
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String last(List<String> list) {
        return list.isEmpty() ? "" : list.get(list.size() - 1);
    }
}
