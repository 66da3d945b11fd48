package com.c3733.sdk.core.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.jsbridge.BoxJSBradge;
import com.c3733.sdk.core.ui.comment.list.CommentItemView;
import com.c3733.sdk.core.ui.comment.list.CommentPanel;
import com.c3733.sdk.core.ui.coupon.card.CouponItemView;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.ui.floatview.view.WebFloatView;
import com.c3733.sdk.core.ui.rebate.NoticeItemView;
import com.c3733.sdk.core.widget.GiftItemView;
import com.c3733.sdk.core.widget.TabBar;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The pages of the float menu, each reached from the float ball after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class MenuPagesTest {

    private ExampleGameActivity game;
    private PlatformServer server;

    /** Gift list, a refused claim, claim, copy the code, the gift records from the Mine page (after a tab switch), a gift's detail. */
    @Test
    public void giftCardsClaimCopyDetailAndRecords() {
        openMenu();
        tab("礼包");
        Screens.waitForText("VIP礼包");
        server.failWith("getCard", 0, "礼包已领完");
        tap(in(row("VIP礼包", GiftItemView.class), "领取"));
        Screens.waitForToast("礼包已领完");
        assertNotNull(in(row("VIP礼包", GiftItemView.class), "领取"));
        server.clearFailures();
        tap(in(row("VIP礼包", GiftItemView.class), "领取"));
        Screens.waitForToast("领取成功");
        Screens.waitFor(() -> in(row("VIP礼包", GiftItemView.class), "复制") != null);

        tap(in(row("VIP礼包", GiftItemView.class), "复制"));
        String code = clipboard();
        assertTrue(code, code.startsWith("VIP"));
        Screens.waitForText(code);
        Screens.click("复制并关闭");
        assertEquals("已复制到剪贴板", Screens.toast());

        // the gift records from the Mine page's entry: the gift pager comes back (not blank) on its records page
        tab("我的");
        tap(Screens.find("礼包记录"));
        Screens.waitFor(() -> row(code, com.c3733.sdk.core.ui.card.detail.GiftItemView.class) != null);
        tap(in(row(code, com.c3733.sdk.core.ui.card.detail.GiftItemView.class), "VIP礼包"));
        Screens.waitFor(() -> Screens.screenText().contains("进入游戏-设置-兑换码，输入礼包码领取。"));
    }

    /** Coupon centre by tab, exchange from the row (an SVIP one refused), detail claim refused then done, my coupons, the claim kept after the centre reloads (pulled). */
    @Test
    public void couponsCentreClaimDetailAndMine() {
        openMenu();
        tab("代金券");
        Screens.waitForText("满100元可用");
        tap(in(row("满198元可用", CouponItemView.class), "兑换"));
        Screens.waitForToast("该代金券仅限SVIP会员领取");
        tap(in(row("满100元可用", CouponItemView.class), "兑换"));
        Screens.waitForToast("领取成功");
        assertNotNull(in(row("满100元可用", CouponItemView.class), "已兑换"));

        tap(row("满50元可用", CouponItemView.class));
        Screens.waitForText("领取");
        assertEquals("满50元可用", ((TextView) ((android.view.ViewGroup) Screens.find("使用条件").getParent()).getChildAt(1)).getText().toString());
        server.failWith("getCard", 0, "代金券已领完");
        tap(Screens.find("领取"));
        Screens.waitForToast("代金券已领完");
        server.clearFailures();
        tap(Screens.find("领取"));
        Screens.waitForToast("领取成功");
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

    /** Rebate activities, the rules page, apply (then refused a second time with the server's message), records from the menu. */
    @Test
    public void rebatesApplyRecords() {
        openMenu();
        tab("返利");
        Screens.waitForText("单日充值返利");
        assertTrue(!Screens.find("自动发放").isEnabled());
        tap(Screens.find("返利规则"));
        assertLoads(PlatformServer.baseUrl() + "float.php/float/box/rebate_guide.html");
        tap((View) ReflectionHelpers.getField(page(WebFloatView.class), "backButton"));
        // an activity's page, and the game's name the page's bridge gives
        tap(Screens.find("累计充值返利"));
        assertLoads(PlatformServer.baseUrl() + "h5/news/202");
        tap((View) ReflectionHelpers.getField(page(WebFloatView.class), "backButton"));
        tap(Screens.find("已结束"));
        Screens.waitFor(() -> page(WebFloatView.class) != null);
        assertTrue(((BoxJSBradge) shadowOf(Screens.view(page(WebFloatView.class), WebView.class)).getJavascriptInterface("BOX")).getAuthInfo().contains("\"gameName\":\"仙侠传说\""));
        tap((View) ReflectionHelpers.getField(page(WebFloatView.class), "backButton"));
        tap(Screens.find("申请"));
        Screens.waitForToast("申请已提交，请等待审核");
        Screens.waitForText("审核中");

        tab("我的");
        tab("返利");
        Screens.waitForText("申请");
        tap(Screens.find("申请"));
        Screens.waitForToast("已申请过该活动");

        tab("我的");
        tap(Screens.find("我的返利"));
        Screens.waitFor(() -> Screens.find("审核中") != null && Screens.find("单日充值返利") != null);
    }

    /** The menu's unread count, notices with unread dots, mark one read, clean all refused by the server (nothing cleared) then done, feedback replies, the count again on the way back. */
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

    /** Comments from the menu: a refused short text, post, reply under it, replies shown, like once (second like refused). */
    @Test
    public void commentsPostReplyLike() {
        openMenu();
        tap(Screens.find("游戏评论"));
        Screens.waitForText("暂无评论，快来抢沙发吧");
        tap(Screens.find("写评论"));
        type("好玩");
        Screens.waitForToast("亲，评论内容不可少于5个字哦~");
        type("这游戏真好玩啊");
        Screens.waitForToast("评论成功");

        reopenComments();
        Screens.waitForText("这游戏真好玩啊");
        tap(in(row("这游戏真好玩啊", CommentItemView.class), "回复"));
        type("同意楼上的看法");
        Screens.waitForToast("评论成功");

        reopenComments();
        Screens.waitForText("这游戏真好玩啊");
        assertNull("a reply is not a comment of its own", Screens.find("同意楼上的看法"));
        CommentItemView item = row("这游戏真好玩啊", CommentItemView.class);
        tap((View) ReflectionHelpers.getField(item, "moreButton"));
        Screens.waitFor(() -> Screens.screenText().contains("同意楼上的看法"));

        tap(item.likeIcon);
        Screens.waitForToast("顶成功");
        assertNotNull(in(row("这游戏真好玩啊", CommentItemView.class), "1"));
        tap(item.likeIcon);
        Screens.waitForToast("已经赞过了");
    }

    /** The VIP tab opens the VIP page at the platform's VIP address; without one, the game's VIP levels. */
    @Test
    public void vipTabShowsVipPageOrVipLevels() {
        openMenu();
        tab("VIP");
        assertLoads(PlatformServer.baseUrl() + "h5/vip/index");

        // a platform that gives no VIP page (init's svip_url): the table of the game's VIP levels (getGameDetail)
        com.c3733.sdk.core.SdkConfig.getInstance().svipUrl = "";
        tab("我的");
        tab("VIP");
        Screens.waitForText("VIP等级");
        View levels = page(com.c3733.sdk.core.ui.record.RecordListView.class);
        assertEquals("VIP等级|以下为本游戏的充值档位|充值档位|RMB|VIP1|6|VIP2|30|VIP3|98", String.join("|", Screens.texts(levels)));
    }

    private static void assertLoads(String url) {
        Screens.waitFor(() -> page(WebFloatView.class) != null);
        android.webkit.WebView web = Screens.view(page(WebFloatView.class), android.webkit.WebView.class);
        Screens.waitFor(() -> url.equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
    }

    // ---- the way there: a login (TestHost.login), the float ball, the menu ----

    private void openMenu() {
        game = TestHost.startAndInit();
        server = TestHost.server();
        TestHost.login(game);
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
        ((EditText) Screens.view(dialog, EditText.class)).setText(text);
        tap((View) ReflectionHelpers.getField(dialog, "sendButton"));
    }

    private int unreadDots() {
        int n = 0;
        for (NoticeItemView v : Screens.views(Screens.top(), NoticeItemView.class)) {
            View dot = ReflectionHelpers.getField(v, "dotView");
            n += dot.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private void tab(String label) {
        View menu = page(com.c3733.sdk.core.ui.floatview.FloatMenuView.class);
        tap(in(Screens.view(menu, TabBar.class), label));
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

    private String clipboard() {
        ClipboardManager cm = game.getSystemService(ClipboardManager.class);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The view of the class (a list row) that shows the text, in the topmost window that has one. */
    private static <T extends View> T row(String text, Class<T> type) {
        List<View> windows = Screens.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (T row : Screens.views(windows.get(i), type)) {
                if (in(row, text) != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static TextView startingWith(String prefix) {
        for (View w : Screens.windows()) {
            for (TextView t : Screens.views(w, TextView.class)) {
                if (t.getText().toString().startsWith(prefix)) {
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
            T v = Screens.view(windows.get(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static TextView in(View root, String text) {
        return root == null ? null : Screens.find(root, text);
    }

}
