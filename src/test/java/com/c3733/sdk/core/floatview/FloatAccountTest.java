package com.c3733.sdk.core.floatview;

import static com.c3733.sdk.core.floatview.FloatMenuTest.entry;
import static com.c3733.sdk.core.floatview.FloatMenuTest.loginAndShowBall;
import static com.c3733.sdk.core.floatview.FloatMenuTest.settle;
import static com.c3733.sdk.core.floatview.FloatMenuTest.shown;
import static com.c3733.sdk.core.floatview.FloatMenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.ui.bind.BindStatusView;
import com.c3733.sdk.core.ui.bind.LoginView;
import com.c3733.sdk.core.ui.bind.PhoneBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountInputDialog;
import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneView;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.ui.floatview.view.FloatInfoView;
import com.c3733.sdk.core.ui.floatview.view.ListFloatView;
import com.c3733.sdk.core.ui.floatview.view.MenuListView;
import com.c3733.sdk.core.widget.CardItemView;
import com.c3733.sdk.core.widget.InputRow;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * The account jobs of the float menu (F6-F10), each from the ball shown after a login through the
 * login page, to the change on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatAccountTest {

    // F6: bind phone from the menu (a malformed phone and a wrong code are refused with the
    // server's messages), then change it: the unbind asks first and clears the phone.
    @Test
    public void bindAndUnbindPhoneFromMenu() {
        openMenu();
        entry("绑定手机");
        click(shown(BindStatusView.class), "actionButton");
        PhoneBindView page = shown(PhoneBindView.class);
        type(page, "phoneInput", "12");
        click(page, "sendCodeButton");
        waitToast("手机号格式不正确");

        String phone = newPhone();
        type(page, "phoneInput", phone);
        click(page, "sendCodeButton");
        Screens.waitFor(() -> TestHost.server().smsCode(phone) != null);
        type(page, "codeInput", "000000");
        click(page, "bindButton");
        waitToast("验证码错误");
        type(page, "codeInput", TestHost.server().smsCode(phone));
        click(page, "bindButton");
        Screens.waitFor(() -> phone.equals(serverUser("mobile")) && shown(PhoneBindView.class) == null);

        settle(600);
        entry("绑定手机");
        Screens.click("更换手机");
        page = shown(PhoneBindView.class);
        type(page, "phoneInput", phone);
        click(page, "sendCodeButton");
        Screens.waitFor(() -> TestHost.server().smsCode(phone) != null);
        type(page, "codeInput", TestHost.server().smsCode(phone));
        click(page, "bindButton");
        Screens.click("确定");
        Screens.waitFor(() -> "".equals(serverUser("mobile")));
    }

    // F6 (popup): when the server requires a bound phone, pay first shows the bind popup; closing
    // it cancels the payment; binding through it lets the payment go on to its order.
    @Test
    public void bindPhonePopupBeforePay() throws Exception {
        org.json.JSONObject config = ((org.json.JSONObject) ReflectionHelpers.getField(
                ReflectionHelpers.getField(TestHost.server(), "store"), "content"))
                .getJSONObject("init").getJSONObject("config");
        config.put("require_bind", 1);
        try {
            loginAndShowBall();
            TestHost.later();
            FloatMenuTest.game.pay(6);
            Screens.idle();
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup instanceof BindPhoneView && popup.isShowing());
            click(popup, "cancelButton");
            assertTrue(FloatMenuTest.game.events.toString().contains("payCancel"));
            assertTrue(!popup.isShowing());

            TestHost.later();
            FloatMenuTest.game.pay(6);
            Screens.idle();
            BindPhoneView bind = (BindPhoneView) ShadowDialog.getLatestDialog();
            String phone = newPhone();
            type(bind, "phoneInput", phone);
            click(bind, "sendCodeButton");
            Screens.waitFor(() -> TestHost.server().smsCode(phone) != null);
            type(bind, "codeInput", TestHost.server().smsCode(phone));
            String lastOrder = TestHost.server().lastOrderId();
            click(bind, "confirmButton");
            Screens.waitFor(() -> !java.util.Objects.equals(lastOrder, TestHost.server().lastOrderId()) && !bind.isShowing());
            assertEquals(phone, serverUser("mobile"));
        } finally {
            config.put("require_bind", 2);
        }
    }

    // F7: real-name verification from the menu: the server refuses a bad ID number with its
    // message; a good one verifies the account, and the entry then only says so.
    @Test
    public void realNameVerificationFromMenu() {
        openMenu();
        entry("实名认证");
        AccountBindView form = shown(AccountBindView.class);
        type(form, "firstInput", "张三");
        type(form, "secondInput", "12345");
        click(form, "confirmButton");
        waitToast("姓名或身份证号格式不正确");
        type(form, "secondInput", "110101199001011234");
        click(form, "confirmButton");
        waitToast("实名认证成功");
        assertEquals(1, (int) serverUser("authStatus"));
        assertNull(shown(AccountBindView.class));
        entry("实名认证");
        assertEquals("已认证", toast());
        assertNull(shown(AccountBindView.class));
    }

    // F8: the account header opens the account page; its nickname row opens the nickname dialog;
    // the server refuses a too long name, takes a good one, and the page shows it.
    @Test
    public void nicknameChangeFromMenu() {
        openMenu();
        click(shown(FloatInfoView.class), "nameView");
        settle(600);
        MenuListView page = shown(MenuListView.class);
        ListView list = ReflectionHelpers.getField(page, "listView");
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(row), row, row);
        Screens.idle();
        AccountInputDialog dialog = shown(AccountInputDialog.class);
        type(dialog, "inputField", "一二三四五六七八九十一二三四五六七");
        click(dialog, "confirmButton");
        waitToast("昵称长度为1-16个字符");
        type(dialog, "inputField", "新昵称");
        click(dialog, "confirmButton");
        Screens.waitFor(() -> "新昵称".equals(serverUser("nickname")));
        Screens.waitFor(() -> shown(AccountInputDialog.class) == null);
        assertTrue(Screens.texts(page).contains("新昵称"));
    }

    // F9: modify password: without a phone the entry leads to binding; with one it resets the
    // password by SMS (a mismatched confirmation is refused first).
    @Test
    public void modifyPasswordFromMenu() {
        openMenu();
        entry("修改密码");
        assertNotNull(shown(BindStatusView.class));
        click(shown(BindStatusView.class), "actionButton");
        PhoneBindView bind = shown(PhoneBindView.class);
        String phone = newPhone();
        type(bind, "phoneInput", phone);
        click(bind, "sendCodeButton");
        Screens.waitFor(() -> TestHost.server().smsCode(phone) != null);
        type(bind, "codeInput", TestHost.server().smsCode(phone));
        click(bind, "bindButton");
        Screens.waitFor(() -> phone.equals(serverUser("mobile")) && shown(PhoneBindView.class) == null);

        entry("修改密码");
        LoginView reset = shown(LoginView.class);
        type(reset, "phoneInput", phone);
        click(reset, "sendCodeButton");
        Screens.waitFor(() -> TestHost.server().smsCode(phone) != null);
        type(reset, "codeInput", TestHost.server().smsCode(phone));
        ((InputRow) ReflectionHelpers.getField(reset, "passwordInput")).setInputText("newpass888");
        ((InputRow) ReflectionHelpers.getField(reset, "confirmInput")).setInputText("newpass999");
        click(reset, "submitButton");
        assertEquals("两次输入的密码不一致", toast());
        ((InputRow) ReflectionHelpers.getField(reset, "confirmInput")).setInputText("newpass888");
        click(reset, "submitButton");
        Screens.waitFor(() -> "newpass888".equals(serverUser("password")));
    }

    // F10: the sub-account page lists the server's sub-accounts and adds one; switching to it
    // logs out (the game hears action.logout) and the game's next login enters that sub-account.
    @Test
    public void subAccountListAddAndSwitch() {
        openMenu();
        entry("我的小号");
        ListFloatView page = shown(ListFloatView.class);
        Screens.waitFor(() -> FloatMenuTest.all(CardItemView.class).size() == 1);
        click(page, "submitButton");
        Screens.click("创建");
        Screens.waitFor(() -> FloatMenuTest.all(CardItemView.class).size() == 2);
        String newId = ((List<org.json.JSONObject>) serverUser("subAccounts")).get(1).optString("id");

        final boolean[] loggedOut = {false};
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedOut[0] = true;
            }
        }, new IntentFilter("action.logout"));
        CardItemView other = null;
        for (CardItemView card : FloatMenuTest.all(CardItemView.class)) {
            if (!((Boolean) ReflectionHelpers.getField(card, "expanded"))) {
                other = card;
            }
        }
        click(other, "switchButton");
        settle(1000);
        assertTrue(loggedOut[0]);
        assertNull(shown(FloatIcon.class));

        FloatMenuTest.game.events.setLength(0);
        TestHost.later();
        FloatMenuTest.game.login();
        Screens.waitFor(() -> FloatMenuTest.game.events.toString().contains("loginSuccess"));
        assertTrue(FloatMenuTest.game.events.toString().contains("_" + newId + " "));
        assertEquals(newId, serverUser("lastSubId"));
        assertNotNull(shown(FloatIcon.class));
    }

    // ---- helpers ----

    private static void openMenu() {
        tap(loginAndShowBall());
        Screens.waitForText("个人中心");
    }

    private static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static void type(Object owner, String field, String text) {
        ((EditText) ReflectionHelpers.getField(owner, field)).setText(text);
    }

    private static void click(Object owner, String field) {
        ((View) ReflectionHelpers.getField(owner, field)).performClick();
        Screens.idle();
    }

    private static void waitToast(String text) {
        Screens.waitFor(() -> text.equals(toast()));
    }

    /** The text of the latest toast (the SDK's toasts carry their own styled view). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : String.join("", Screens.texts(toast.getView()));
    }

    /** A field of the logged-in user as the server stand-in holds it. */
    @SuppressWarnings("unchecked")
    private static <T> T serverUser(String field) {
        Object store = ReflectionHelpers.getField(TestHost.server(), "store");
        Object user = ReflectionHelpers.callInstanceMethod(store, "userByName",
                ClassParameter.from(String.class, FloatMenuTest.user));
        return (T) ReflectionHelpers.getField(user, field);
    }
}
