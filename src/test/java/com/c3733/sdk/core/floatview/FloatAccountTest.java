package com.c3733.sdk.core.floatview;

import static com.c3733.sdk.core.floatview.FloatMenuTest.entry;
import static com.c3733.sdk.core.floatview.FloatMenuTest.loginAndShowBall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.ui.bind.BindStatusView;
import com.c3733.sdk.core.ui.bind.LoginView;
import com.c3733.sdk.core.ui.bind.PhoneBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountBindView;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountInputDialog;
import com.c3733.sdk.core.ui.floatview.bindphone.AdPopupView;
import com.c3733.sdk.core.ui.floatview.bindphone.BindPhoneView;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.ui.floatview.view.FloatInfoView;
import com.c3733.sdk.core.ui.floatview.view.ListFloatView;
import com.c3733.sdk.core.ui.floatview.view.MenuListView;
import com.c3733.sdk.core.widget.CardItemView;
import com.c3733.sdk.core.widget.InputRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * The account jobs of the float menu, each from the ball shown after a login through the
 * login page, to the change on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatAccountTest {

    // Bind phone from the menu (a malformed phone and a wrong code are refused with the
    // server's messages), then change it: the unbind asks first and clears the phone. The game's
    // exit asks to bind only while no phone is bound.
    @Test
    public void bindAndUnbindPhoneFromMenu() {
        openMenu();
        entry("绑定手机");
        Screens.press(Screens.view(BindStatusView.class), "actionButton");
        PhoneBindView page = Screens.view(PhoneBindView.class);
        type(page, "phoneInput", "12");
        Screens.press(page, "sendCodeButton");
        Screens.waitForToast("手机号格式不正确");

        String phone = newPhone();
        type(page, "phoneInput", phone);
        Screens.press(page, "sendCodeButton");
        Screens.waitForToast("验证码已发送");
        type(page, "codeInput", "000000");
        Screens.press(page, "bindButton");
        Screens.waitForToast("验证码错误");
        type(page, "codeInput", TestHost.server().smsCode(phone));
        Screens.press(page, "bindButton");
        Screens.waitFor(() -> phone.equals(serverUser("mobile")) && Screens.view(PhoneBindView.class) == null);
        SdkConfig.getInstance().requireBind = 1;
        assertFalse(exitAsksToBind());

        Screens.idleFor(600);
        entry("绑定手机");
        Screens.click("更换手机");
        page = Screens.view(PhoneBindView.class);
        typePhoneAndCode(page, phone);
        Screens.press(page, "bindButton");
        Screens.click("确定");
        Screens.waitForToast("解绑成功");
        assertEquals("", serverUser("mobile"));
        assertTrue(exitAsksToBind());
    }

    /** The game's exit: the bind popup first, or at once the exit dialog (closed again). */
    private static boolean exitAsksToBind() {
        FloatMenuTest.game.exit();
        Screens.idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.dismiss();
        return shown instanceof BindPhoneView;
    }

    // When the server requires a bound phone, pay first shows the bind popup; binding
    // through it lets the payment go on to its order (its cancel: StartGameTest).
    @Test
    public void bindPhonePopupBeforePay() throws Exception {
        org.json.JSONObject config = ((org.json.JSONObject) ReflectionHelpers.getField(
                ReflectionHelpers.getField(TestHost.server(), "store"), "content"))
                .getJSONObject("init").getJSONObject("config");
        config.put("require_bind", 1);
        try {
            loginAndShowBall();
            // the ad popup and the under-age notice of entering the game come after their answers: before the pay's popup
            Screens.waitFor(() -> Screens.view(AdPopupView.class) != null
                    && Screens.find("根据国家规定，游戏需实名认证后方可完整体验。") != null);
            TestHost.later();
            FloatMenuTest.game.pay(6);
            Screens.idle();
            BindPhoneView bind = (BindPhoneView) ShadowDialog.getLatestDialog();
            String phone = newPhone();
            typePhoneAndCode(bind, phone);
            String lastOrder = TestHost.server().lastOrderId();
            Screens.press(bind, "confirmButton");
            Screens.waitFor(() -> !java.util.Objects.equals(lastOrder, TestHost.server().lastOrderId()) && !bind.isShowing());
            assertEquals(phone, serverUser("mobile"));
        } finally {
            config.put("require_bind", 2);
        }
    }

    // Real-name verification from the menu: the server refuses a bad ID number with its
    // message; a good one verifies the account, and the entry then only says so.
    @Test
    public void realNameVerificationFromMenu() {
        openMenu();
        entry("实名认证");
        AccountBindView form = Screens.view(AccountBindView.class);
        type(form, "firstInput", "张三");
        type(form, "secondInput", "12345");
        Screens.press(form, "confirmButton");
        Screens.waitForToast("姓名或身份证号格式不正确");
        type(form, "secondInput", "110101199001011234");
        Screens.press(form, "confirmButton");
        Screens.waitForToast("实名认证成功");
        assertEquals(1, (int) serverUser("authStatus"));
        assertNull(Screens.view(AccountBindView.class));
        entry("实名认证");
        assertEquals("已认证", Screens.toast());
        assertNull(Screens.view(AccountBindView.class));
    }

    // The account header opens the account page; its nickname row opens the nickname dialog;
    // the server refuses a too long name, takes a good one, and the page shows it.
    @Test
    public void nicknameChangeFromMenu() {
        openMenu();
        Screens.press(Screens.view(FloatInfoView.class), "nameView");
        Screens.idleFor(600);
        MenuListView page = Screens.view(MenuListView.class);
        ListView list = ReflectionHelpers.getField(page, "listView");
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(row), row, row);
        Screens.idle();
        AccountInputDialog dialog = Screens.view(AccountInputDialog.class);
        type(dialog, "inputField", "一二三四五六七八九十一二三四五六七");
        Screens.press(dialog, "confirmButton");
        Screens.waitForToast("昵称长度为1-16个字符");
        type(dialog, "inputField", "新昵称");
        Screens.press(dialog, "confirmButton");
        Screens.waitFor(() -> "新昵称".equals(serverUser("nickname")));
        Screens.waitFor(() -> Screens.view(AccountInputDialog.class) == null);
        assertTrue(Screens.texts(page).contains("新昵称"));
    }

    // Modify password: without a phone the entry leads to binding; with one it resets the
    // password by SMS (a mismatched confirmation is refused first).
    @Test
    public void modifyPasswordFromMenu() {
        openMenu();
        entry("修改密码");
        assertNotNull(Screens.view(BindStatusView.class));
        Screens.press(Screens.view(BindStatusView.class), "actionButton");
        PhoneBindView bind = Screens.view(PhoneBindView.class);
        String phone = newPhone();
        typePhoneAndCode(bind, phone);
        Screens.press(bind, "bindButton");
        Screens.waitFor(() -> phone.equals(serverUser("mobile")) && Screens.view(PhoneBindView.class) == null);

        entry("修改密码");
        LoginView reset = Screens.view(LoginView.class);
        typePhoneAndCode(reset, phone);
        ((InputRow) ReflectionHelpers.getField(reset, "passwordInput")).setInputText("newpass888");
        ((InputRow) ReflectionHelpers.getField(reset, "confirmInput")).setInputText("newpass999");
        Screens.press(reset, "submitButton");
        assertEquals("两次输入的密码不一致", Screens.toast());
        ((InputRow) ReflectionHelpers.getField(reset, "confirmInput")).setInputText("newpass888");
        Screens.press(reset, "submitButton");
        Screens.waitFor(() -> "newpass888".equals(serverUser("password")));
    }

    // The sub-account page lists the server's sub-accounts and adds one; the one in use is
    // marked and offers no switch (switching: StartGameTest).
    @Test
    public void subAccountListAddsOneAndMarksTheOneInUse() {
        openMenu();
        entry("我的小号");
        ListFloatView page = Screens.view(ListFloatView.class);
        Screens.waitFor(() -> Screens.views(CardItemView.class).size() == 1);
        Screens.press(page, "submitButton");
        Screens.click("创建");
        Screens.waitFor(() -> Screens.views(CardItemView.class).size() == 2);
        assertEquals(2, ((List<?>) serverUser("subAccounts")).size());

        List<CardItemView> cards = Screens.views(CardItemView.class);
        assertTrue(Screens.texts(cards.get(0)).contains("当前"));
        assertFalse(Screens.texts(cards.get(0)).contains("切换"));
        assertTrue(Screens.texts(cards.get(1)).contains("切换"));
    }

    // ---- helpers ----

    private static void openMenu() {
        FloatMenuTest.openMenu(loginAndShowBall());
    }

    private static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** Types the phone, asks for a code and types the code the server sent. */
    private static void typePhoneAndCode(Object page, String phone) {
        type(page, "phoneInput", phone);
        ShadowToast.reset();
        Screens.press(page, "sendCodeButton");
        // the server's answer has come (no late toast of it later), with the new code
        Screens.waitForToast("验证码已发送");
        type(page, "codeInput", TestHost.server().smsCode(phone));
    }

    private static void type(Object owner, String field, String text) {
        ((EditText) ReflectionHelpers.getField(owner, field)).setText(text);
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
