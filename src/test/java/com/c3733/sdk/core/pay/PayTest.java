/*
 * Robolectric tests that drive a payment from the example game through the SDK's pay page and back
 * to the game's listener. Each test starts and initialises the host and logs in. openPayPage then
 * has the game pay, takes the SDKActivity intent the game started, builds that activity itself and
 * returns the page's "client" bridge object. script runs each bridge call on its own thread, as a
 * page's script would, and payEvents reads the outcome from the pay lines of the game's event log.
 * The helpers reach private fields such as proxy, webPage, webView, pageSwitcher and menuButton by
 * reflection, so renaming those fields breaks these tests.
 */
package com.c3733.sdk.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.jsbridge.ClientJSInterface;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.page.PayHistoryPage;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * CoreApi.pay from the example game (after a login on the login page) to the pay page in the host's
 * SDKActivity, the page's script calls on the bridge, and back to the game's OnPaymentListener.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Set at the start of each test; payEvents reads its event log, so it must be assigned before
     * any helper that reports callbacks.
     */
    private ExampleGameActivity game;
    /**
     * Replaced by every openPayPage call, so proxy, webView and currentPage always act on the most
     * recently opened pay page.
     */
    private ActivityController<SDKActivity> page;

    @Test
    public void payPageErrorCancelCloseAndOrderQuery() {
        game = TestHost.startAndInit();
        TestHost.login(game);
        // An empty error message still reaches the game as "支付失败", the first line of the expected
        // log below.
        script(openPayPage(6), x -> x.payError(""));
        Screens.idle();
        // payError finishes the pay window at once, with no order query.
        assertTrue(page.get().isFinishing());
        // cancelPay and close each produce one payCancel line, the second and third lines of the
        // expected log.
        script(openPayPage(6), x -> x.cancelPay());
        Screens.idle();
        script(openPayPage(6), x -> x.close());
        Screens.idle();
        // back (the script's, then the device's) with no page history closes the window with an order query:
        // unpaid, then paid
        script(openPayPage(6), x -> x.back());
        // The order query runs asynchronously, so this polls for the finish instead of checking
        // after a single idle.
        Screens.waitFor(() -> page.get().isFinishing());
        openPayPage(8);
        // Marks the newest order (the 8.0 one) paid on the server before the device's back key, so
        // that key's order query reports success.
        PlatformServer.start().setOrderPaid(PlatformServer.start().lastOrderId());
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.waitFor(() -> page.get().isFinishing());
        // Five pay callbacks in call order: error, cancel from cancelPay, cancel from close, error
        // from the unpaid query, success from the paid query.
        assertEquals("payError 支付失败\npayCancel\npayCancel\npayError 支付失败\n"
                + "paySuccess amount=8.0 msg=支付成功\n",
                payEvents());
    }

    @Test
    public void platformCoinPayRefusedThenPaidWithSuccessDialogAndTopUpPanel() {
        game = TestHost.startAndInit();
        String user = TestHost.login(game);
        ClientJSInterface js = openPayPage(6);
        // With no platform coins the pay is refused by a toast and the game hears nothing, as the
        // empty log shows.
        script(js, x -> x.ptbPay());
        Screens.waitForToast("平台币余额不足");
        assertEquals("", payEvents());

        // 10 coins cover the 6.0 order, so the same bridge call now succeeds.
        PlatformServer.start().setCoins(user, 10);
        script(js, x -> x.ptbPay());
        Screens.waitForText("支付结果");
        // The success callback and the window's finish come from confirming the result dialog.
        Screens.click(window("支付结果"), "确定");
        assertEquals("paySuccess amount=6.0 msg=平台币支付成功\n", payEvents());
        assertTrue(page.get().isFinishing());

        // the top-up panel slides in over the pay page with the platform-coin page
        script(openPayPage(6), x -> x.goToPlatformCoin());
        Screens.idle();
        assertNotNull(window("平台币"));
        List<WebView> webViews = Screens.views(WebView.class);
        // Takes the last WebView found as the top-up panel's, the newest window opened.
        WebView panel = webViews.get(webViews.size() - 1);
        assertEquals(PlatformServer.baseUrl() + "h5/ptb/index", shadowOf(panel).getLastLoadedUrl());
    }

    @Test
    public void wechatPayOpensWechatAndQueriesOrderOnReturn() {
        game = TestHost.startAndInit();
        TestHost.login(game);
        ClientJSInterface js = openPayPage(6);
        // An argument that is not JSON only produces the toast; no activity is started.
        script(js, x -> x.startWechatPay("no json"));
        assertEquals("打开应用失败", Screens.toast());

        // The mweb_url field is opened as an ACTION_VIEW intent with that URL as its data.
        script(js, x -> x.startWechatPay("{\"mweb_url\":\"weixin://wap/pay?prepayid=wx1\"}"));
        Screens.idle();
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx1", wechat.getDataString());
        // back from WeChat, the window gets focus: the order is queried, still unpaid
        page.get().onWindowFocusChanged(true);
        Screens.waitFor(() -> page.get().isFinishing());
        // Only one line: the failed first call above reported nothing to the game.
        assertEquals("payError 支付失败\n", payEvents());
    }

    @Test
    public void payPageMenuOpensExplanationAndPayResult() {
        game = TestHost.startAndInit();
        TestHost.login(game);
        openPayPage(6);
        // The pay window's web page holds the menu button whose menu lists the explanation and the
        // record pages.
        View webPage = ReflectionHelpers.getField(proxy(), "webPage");
        ((View) ReflectionHelpers.getField(webPage, "menuButton")).performClick();
        Screens.click("充值说明");
        // Kept to check below that back returns to this very view.
        View explain = currentPage();
        assertEquals("充值说明", ((TextView) ReflectionHelpers.getField(explain, "titleText")).getText().toString());
        WebView explainWeb = ReflectionHelpers.getField(explain, "webView");
        assertEquals(PlatformServer.baseUrl() + "sdk/pay_des.html", shadowOf(explainWeb).getLastLoadedUrl());

        ((View) ReflectionHelpers.getField(webPage, "menuButton")).performClick();
        Screens.click("充值记录");
        WebView result = ReflectionHelpers.getField(currentPage(), "webView");
        // The record page's URL carries the id of the order this pay page made.
        assertTrue(shadowOf(result).getLastLoadedUrl().endsWith("pay_result.html?order_id=" + PlatformServer.start().lastOrderId()));
        // back goes back one page; the pay goes on
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idleFor(500);
        // Back pops the page stack to the same explanation view instance rather than closing the
        // window.
        assertSame(explain, currentPage());
        assertEquals("", payEvents());
    }

    @Test
    public void payHistoryShowsRecordsAndCancelsPendingOrder() {
        game = TestHost.startAndInit();
        TestHost.login(game);
        // The first order is closed unpaid and then marked paid on the server, so the history
        // shows one paid and one pending order.
        script(openPayPage(6), x -> x.close());
        String paid = PlatformServer.start().lastOrderId();
        PlatformServer.start().setOrderPaid(paid);
        // The second order, 8.0, is left pending; its id is the text the history list is waited
        // on.
        script(openPayPage(8), x -> x.close());
        String pending = PlatformServer.start().lastOrderId();
        Screens.idle();

        // the float ball's menu, its pay-record row
        Screens.view(FloatIcon.class).performClick();
        Screens.idle();
        menuRow("充值记录").performClick();
        // The pending order's id appearing means the list has loaded its records.
        Screens.waitForText(pending);
        View history = window("充值记录");
        assertNotNull(Screens.find(history, paid));
        // Closing the pending order asks for confirmation in a separate window first.
        Screens.click(history, "关闭订单");
        Screens.click(window("确定要关闭该订单吗？"), "确定");
        Screens.waitForToast("订单已取消");
        // the list reloads 500 ms later and shows the order closed
        Screens.idleFor(500);
        Screens.waitForText("订单已关闭");
        // shown in the float menu, the page has no pay window to go back in: no back button
        View historyPage = Screens.views(PayHistoryPage.class).get(0);
        assertFalse(((View) ReflectionHelpers.getField(historyPage, "backButton")).isShown());
    }

    // ---- helpers ----

    private View currentPage() {
        // The page switcher's current view is the page on top of the pay window's stack.
        return ((com.c3733.sdk.core.view.ViewStack) ReflectionHelpers.getField(proxy(), "pageSwitcher")).getCurrentView();
    }

    /** A call of the page's script: it reaches the bridge on the WebView's own thread, not the main one. */
    private static void script(ClientJSInterface js, java.util.function.Consumer<ClientJSInterface> call) {
        // The call runs on a thread named like a WebView's bridge thread, away from the main
        // looper.
        Thread bridge = new Thread(() -> call.accept(js), "JavaBridge");
        // An exception on another thread would not fail the test by itself, so it is kept in
        // failure and rethrown after the join.
        bridge.setUncaughtExceptionHandler((t, e) -> failure = e);
        // Cleared before each start so a failure from an earlier call is not reported again.
        failure = null;
        bridge.start();
        try {
            // join makes the call synchronous; any work it posted to the main thread runs at the
            // idle below.
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure != null) {
            throw new AssertionError("bridge call failed", failure);
        }
        Screens.idle();
    }

    /**
     * Written by the bridge thread and read after join, which makes the write visible to the test
     * thread.
     */
    private static Throwable failure;

    /** The game's pay callbacks printed so far. */
    private String payEvents() {
        StringBuilder sb = new StringBuilder();
        // Keeps only lines starting with "pay"; for example "login\npayCancel\n" gives
        // "payCancel\n", and a log with no pay lines gives "".
        for (String line : game.events.toString().split("\n")) {
            if (line.startsWith("pay")) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /** The game pays; the order is made and the pay page opens in the host's SDKActivity. */
    private ClientJSInterface openPayPage(double amount) {
        TestHost.later();
        game.pay(amount);
        // Polls until the game has asked the application to start an activity.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the next openPayPage waits for a new
        // start rather than seeing this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        // The proxy_type extra names PaymentActivity as the screen the generic SDKActivity hosts.
        assertEquals(PaymentActivity.class.getName(), intent.getStringExtra("proxy_type"));
        // setup() takes the activity through create, start and resume, so its web page and bridge
        // exist when read below.
        page = Robolectric.buildActivity(SDKActivity.class, intent).setup();
        // "client" is the name under which the page's bridge object was registered on its WebView.
        return (ClientJSInterface) shadowOf(webView()).getJavascriptInterface("client");
    }

    private PaymentActivity proxy() {
        return ReflectionHelpers.getField(page.get(), "proxy");
    }

    private WebView webView() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(proxy(), "webPage"), "webView");
    }

    /** The topmost window showing the text. */
    private static View window(String text) {
        return Screens.find(text).getRootView();
    }

    /** The float menu's row showing the text, as its adapter builds it. */
    private static View menuRow(String text) {
        for (ListView list : Screens.views(ListView.class)) {
            // getView with a null convert view builds a fresh row from the adapter; the adapter
            // null check guards lists that have none.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (Screens.texts(row).contains(text)) {
                    return row;
                }
            }
        }
        // The message lists all text on screen to show what was there instead.
        throw new AssertionError("no menu row " + text + " on screen:\n" + Screens.screenText());
    }
}
