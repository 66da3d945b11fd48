package com.c3733.sdk.core.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.ui.comment.list.CommentItemView;
import com.c3733.sdk.core.ui.comment.list.CommentPanel;
import com.c3733.sdk.core.ui.coupon.card.CouponItemView;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.ui.floatview.view.WebFloatView;
import com.c3733.sdk.core.ui.login2.LoginPanelView;
import com.c3733.sdk.core.ui.rebate.NoticeItemView;
import com.c3733.sdk.core.widget.GiftItemView;
import com.c3733.sdk.core.widget.TabBar;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** M1-M6: the pages of the float menu, each reached from the float ball after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class MenuPagesTest {

    private static int users;
    private ExampleGameActivity game;
    private PlatformServer server;

    /** M1: gift list, a refused claim, claim, copy the code, the gift records, a gift's detail. */
    @Test
    public void giftCardsClaimCopyDetailAndRecords() {
        openMenu();
        tab("礼包");
        Screens.waitForText("VIP礼包");
        server.failWith("getCard", 0, "礼包已领完");
        tap(in(row("VIP礼包", GiftItemView.class), "领取"));
        waitToast("礼包已领完");
        assertNotNull(in(row("VIP礼包", GiftItemView.class), "领取"));
        server.clearFailures();
        tap(in(row("VIP礼包", GiftItemView.class), "领取"));
        waitToast("领取成功");
        Screens.waitFor(() -> in(row("VIP礼包", GiftItemView.class), "复制") != null);

        tap(in(row("VIP礼包", GiftItemView.class), "复制"));
        String code = clipboard();
        assertTrue(code, code.startsWith("VIP"));
        Screens.waitForText(code);
        Screens.click("复制并关闭");
        assertEquals("已复制到剪贴板", toast());

        // the gift records: the gift page's own "我的" tab
        tap(in(page(com.c3733.sdk.core.ui.floatview.view.TabPagerView.class), "我的"));
        Screens.waitFor(() -> row(code, com.c3733.sdk.core.ui.card.detail.GiftItemView.class) != null);
        tap(in(row(code, com.c3733.sdk.core.ui.card.detail.GiftItemView.class), "VIP礼包"));
        Screens.waitFor(() -> Screens.screenText().contains("进入游戏-设置-兑换码，输入礼包码领取。"));
    }

    /** M2: coupon centre by tab, exchange from the row, detail claim refused then done, my coupons, the claim kept after the centre reloads (pulled). */
    @Test
    public void couponsCentreClaimDetailAndMine() {
        openMenu();
        tab("代金券");
        Screens.waitForText("满100元可用");
        assertNotNull(Screens.find("满198元可用"));
        tap(in(row("满100元可用", CouponItemView.class), "兑换"));
        waitToast("领取成功");
        assertNotNull(in(row("满100元可用", CouponItemView.class), "已兑换"));

        tap(row("满50元可用", CouponItemView.class));
        Screens.waitForText("领取");
        server.failWith("getCard", 0, "代金券已领完");
        tap(Screens.find("领取"));
        waitToast("代金券已领完");
        server.clearFailures();
        tap(Screens.find("领取"));
        waitToast("领取成功");
        assertNotNull(Screens.find("已领取"));

        tab("我的");
        tap(Screens.find("我的代金券"));
        Screens.waitFor(() -> Screens.find("¥5") != null && Screens.find("¥10") != null);

        // pull the centre's list down: it reloads from the server and the claimed coupon stays claimed
        tab("代金券");
        View list = row("满100元可用", com.c3733.sdk.core.widget.PullRefreshListView.class);
        ((com.c3733.sdk.core.widget.OnRefreshListener) ReflectionHelpers.getField(list, "refreshListener")).onRefresh();
        settle();
        settle();
        assertNotNull(in(row("满100元可用", CouponItemView.class), "已兑换"));
    }

    /** M3: rebate activities, apply (then refused a second time with the server's message), records from the menu. */
    @Test
    public void rebatesApplyRecords() {
        openMenu();
        tab("返利");
        Screens.waitForText("单日充值返利");
        assertTrue(!Screens.find("自动发放").isEnabled());
        tap(Screens.find("申请"));
        waitToast("申请已提交，请等待审核");
        Screens.waitForText("审核中");

        tab("我的");
        tab("返利");
        Screens.waitForText("申请");
        tap(Screens.find("申请"));
        waitToast("已申请过该活动");

        tab("我的");
        tap(Screens.find("我的返利"));
        Screens.waitFor(() -> Screens.find("审核中") != null && Screens.find("单日充值返利") != null);
    }

    /** M4: the menu's unread count, notices with unread dots, mark one read, clean all refused by the server (nothing cleared) then done, feedback replies, the count again on the way back. */
    @Test
    public void messageCentreReadCleanFeedback() {
        openMenu();
        Screens.waitFor(() -> "消息中心(3)".equals(startingWith("消息中心").getText().toString()));
        tap(startingWith("消息中心"));
        Screens.waitForText("欢迎来到仙侠传说");
        Screens.waitFor(() -> unreadDots() == 2);
        tap(Screens.find("欢迎来到仙侠传说"));
        Screens.waitFor(() -> unreadDots() == 1);

        server.failWith("setCommentRead", 0, "清除失败");
        View clean = ReflectionHelpers.getField(page(com.c3733.sdk.core.ui.rebate.MessageCenterView.class), "cleanButton");
        tap(clean);
        settle();
        assertEquals(1, unreadDots());
        server.clearFailures();
        tap(clean);
        Screens.waitFor(() -> unreadDots() == 0);

        tap(startingWith("反馈"));
        Screens.waitForText("已为您补发元宝，请查收。");

        // back on the menu the count is asked for again: nothing unread is left
        tap((View) ReflectionHelpers.getField(page(com.c3733.sdk.core.ui.rebate.MessageCenterView.class), "backView"));
        Screens.waitFor(() -> "消息中心".equals(startingWith("消息中心").getText().toString()));
    }

    /** M5: comments from the menu: a refused short text, post, reply under it, replies shown, like once (second like refused). */
    @Test
    public void commentsPostReplyLike() {
        openMenu();
        tap(Screens.find("游戏评论"));
        Screens.waitForText("暂无评论，快来抢沙发吧");
        tap(Screens.find("写评论"));
        type("好玩");
        waitToast("亲，评论内容不可少于5个字哦~");
        type("这游戏真好玩啊");
        waitToast("评论成功");

        reopenComments();
        Screens.waitForText("这游戏真好玩啊");
        tap(in(row("这游戏真好玩啊", CommentItemView.class), "回复"));
        type("同意楼上的看法");
        waitToast("评论成功");

        reopenComments();
        Screens.waitForText("这游戏真好玩啊");
        assertNull("a reply is not a comment of its own", Screens.find("同意楼上的看法"));
        CommentItemView item = row("这游戏真好玩啊", CommentItemView.class);
        tap((View) ReflectionHelpers.getField(item, "moreButton"));
        Screens.waitFor(() -> Screens.screenText().contains("同意楼上的看法"));

        tap(item.likeIcon);
        waitToast("顶成功");
        assertNotNull(in(row("这游戏真好玩啊", CommentItemView.class), "1"));
        tap(item.likeIcon);
        waitToast("已经赞过了");
    }

    /** M6: the VIP tab opens the VIP page at the platform's VIP address. */
    @Test
    public void vipTabShowsVipPage() {
        openMenu();
        tab("VIP");
        Screens.waitFor(() -> page(WebFloatView.class) != null);
        android.webkit.WebView web = find(page(WebFloatView.class), android.webkit.WebView.class);
        Screens.waitFor(() -> (PlatformServer.baseUrl() + "h5/vip/index")
                .equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
    }

    // ---- the way there: login through the login page, the float ball, the menu ----

    private void openMenu() {
        game = TestHost.startAndInit();
        server = TestHost.server();
        String name = "menu" + (++users) + System.nanoTime() % 100000;
        server.addUser(name, "abc12345");
        // Robolectric gives the app no APK path (a device always has one); the login reads the channel from it
        game.getApplicationInfo().sourceDir = "/nonexistent/base.apk";
        game.login();
        Screens.click("账号登录");
        Screens.waitFor(() -> page(LoginPanelView.class) != null);
        View login = page(LoginPanelView.class);
        List<EditText> inputs = all(login, EditText.class);
        inputs.get(0).setText(name);
        inputs.get(1).setText("abc12345");
        tap(find(login, android.widget.Button.class));
        Screens.waitForText("小号1");
        if (Screens.find("去绑定") != null) {
            Screens.click("关闭");
        }
        TestHost.later();
        Screens.click("进入游戏");
        Screens.waitFor(() -> game.events.indexOf("loginSuccess") >= 0);
        settle();
        while (Screens.find("确定") != null) {
            Screens.click("确定");
        }
        tapFloatBall();
        Screens.waitForText("个人中心");
    }

    private void tapFloatBall() {
        for (View w : Screens.windows()) {
            if (w instanceof FloatIcon) {
                w.performClick();
            }
        }
        settle();
    }

    private void reopenComments() {
        tap((View) ReflectionHelpers.getField(page(CommentPanel.class), "backButton"));
        tap(Screens.find("游戏评论"));
    }

    /** Types into the comment box and taps send. */
    private void type(String text) {
        View dialog = page(com.c3733.sdk.core.ui.comment.CommentDialog.class);
        ((EditText) find(dialog, EditText.class)).setText(text);
        tap((View) ReflectionHelpers.getField(dialog, "sendButton"));
    }

    private int unreadDots() {
        int n = 0;
        for (NoticeItemView v : all(Screens.top(), NoticeItemView.class)) {
            View dot = ReflectionHelpers.getField(v, "dotView");
            n += dot.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private void tab(String label) {
        View menu = page(com.c3733.sdk.core.ui.floatview.FloatMenuView.class);
        tap(in(find(menu, TabBar.class), label));
    }

    private static void tap(View view) {
        assertNotNull("nothing to tap; on screen:\n" + Screens.screenText(), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        TestHost.later();
        view.performClick();
        settle();
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            Screens.idle();
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Screens.idle();
    }

    private static void waitToast(String text) {
        Screens.waitFor(() -> text.equals(toast()));
    }

    /** The text of the last toast (the SDK's toasts are a styled TextView). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        TextView view = toast == null ? null : find(toast.getView(), TextView.class);
        return view == null ? null : view.getText().toString();
    }

    private String clipboard() {
        ClipboardManager cm = game.getSystemService(ClipboardManager.class);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The view of the class (a list row) that shows the text, in the topmost window that has one. */
    private static <T extends View> T row(String text, Class<T> type) {
        List<View> windows = Screens.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (T row : all(windows.get(i), type)) {
                if (in(row, text) != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static TextView startingWith(String prefix) {
        for (View w : Screens.windows()) {
            for (TextView t : all(w, TextView.class)) {
                if (t.getText().toString().startsWith(prefix) && t.isShown()) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The shown view of the class in any window, topmost first. */
    private static <T extends View> T page(Class<T> type) {
        List<View> windows = Screens.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (T v : all(windows.get(i), type)) {
                if (v.isShown()) {
                    return v;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    private static TextView in(View root, String text) {
        if (root == null) {
            return null;
        }
        for (TextView t : all(root, TextView.class)) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

}
