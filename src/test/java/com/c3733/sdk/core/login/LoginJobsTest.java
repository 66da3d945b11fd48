package com.c3733.sdk.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.widget.PaymentItemView;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Login jobs, each from the game's login() through the real login screens to the game's listener,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private final PlatformServer server = TestHost.server();

    /** The saved-account file and the SMS countdown outlive a test: start each without them. */
    @Before
    public void forgetSavedAccountsAndCountdown() throws Exception {
        new File((String) ReflectionHelpers.getStaticField(AccountStore.class, "storagePath"), "info.json").delete();
        ReflectionHelpers.setStaticField(CountdownManager.class, "instance", null);
    }

    /** Account + password; refused empty account and wrong password; the picked sub-account reaches the game. */
    @Test
    public void accountPasswordLogin() {
        String uid = server.addUser("alice01", "pass123");
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        tab(Strings.tabLogin);
        View panel = page("LoginPanelView");
        type(panel, 0, "");
        type(panel, 1, "pass123");
        Screens.click(panel, Strings.submitText);
        assertEquals(Strings.accountEmpty, Screens.toast());
        type(panel, 0, "alice01");
        type(panel, 1, "wrong1");
        Screens.click(panel, Strings.submitText);
        Screens.waitForToast("账号或密码错误");
        assertTrue(panel.isShown());
        type(panel, 1, "pass123");
        Screens.click(panel, Strings.submitText);
        String memId = enter(game, "小号1");
        assertTrue(memId.startsWith(uid + "_"));
        assertEquals("loginSuccess mem_id=" + memId + " user_token=" + server.tokenOf("alice01") + "\n",
                game.events.toString());
    }

    /** SdkUtils.isFlagEnabled() is constant false, so no cloud session is read and no one-time-token page opens. */
    @Test
    public void cloudOneTimeTokenPathStaysOff() {
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        // the first login after start is the one that would show the cloud session
        assertNull(com.c3733.sdk.core.session.SessionManager.getInstance().getLoginInfo());
        assertNull(page("AutoLoginView"));
        assertNotNull(page("TabbedPagerView"));
    }

    /** Back on the first page, cancelling the sub-account stage, and back after its switch-account each reach loginCancel. */
    @Test
    public void backAndCancelReachLoginCancel() {
        server.addUser("carol01", "pass123");
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        tab(Strings.tabLogin);
        Screens.click(Strings.registerLinkText);
        assertNotNull(Screens.find(Strings.supportMenuTitle));
        back();
        assertNull(Screens.find(Strings.supportMenuTitle));
        assertEquals("", game.events.toString());
        back();
        assertEquals("loginCancel\n", game.events.toString());
        assertNull(page("LoginView"));

        // stage 2: the list's error dialog, cancel
        TestHost.later();
        open(game);
        server.failWith("getXiaohaoList", 0, "服务器繁忙");
        passwordLogin("carol01", "pass123");
        Screens.waitForText("服务器繁忙");
        Screens.click(Strings.cancel);
        assertEquals("loginCancel\nloginCancel\n", game.events.toString());
        assertNull(page("LoginDialogView"));

        // stage 2: the header's switch-account, confirmed, goes back to the login pages without auto-login
        server.clearFailures();
        switchAccount(game);
        passwordLogin("carol01", "pass123");
        closeBindPrompt();
        TestHost.later();
        Screens.click(Strings.ADD_ACCOUNT);
        Screens.click(Strings.OK);
        Screens.idleFor(200);
        assertNull(page("LoginDialogView"));
        assertNull(page("AutoLoginView"));
        back();
        assertEquals("loginCancel\nloginCancel\nloginCancel\n", game.events.toString());
    }

    /** The saved-account dropdown fills both fields on a pick, and a removal drops the record. */
    @Test
    public void savedAccountDropdown() {
        server.addUser("dave01", "pass111");
        server.addUser("erin01", "pass222");
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        passwordLogin("dave01", "pass111");
        enter(game, "小号1");
        switchAccount(game);
        passwordLogin("erin01", "pass222");
        enter(game, "小号1");
        switchAccount(game);
        View panel = page("LoginPanelView");
        assertEquals("erin01", field(panel, 0).getText().toString());
        clickable(panel, ImageView.class).performClick();
        Screens.idle();
        ListView list = Screens.view(ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        int dave = rowOf(list, "dave01");
        list.performItemClick(list.getChildAt(dave), dave, dave);
        Screens.idle();
        assertEquals("dave01", field(panel, 0).getText().toString());
        assertEquals("pass111", field(panel, 1).getText().toString());

        // remove erin01's record through the row's close icon and the confirm dialog
        clickable(panel, ImageView.class).performClick();
        Screens.idle();
        list = Screens.view(ListView.class);
        int erin = rowOf(list, "erin01");
        clickable(list.getChildAt(erin), ImageView.class).performClick();
        Screens.idle();
        assertNotNull(Screens.find(Strings.REMOVE_ACCOUNT_MESSAGE));
        Screens.click(Strings.CONFIRM_TEXT);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, AccountStore.loadAccounts().size());

        Screens.click(panel, Strings.submitText);
        entered(game, "dave01");
    }

    /** The next login signs the saved account in by itself; "switch account" stops it. */
    @Test
    public void autoLoginWithSavedAccount() {
        server.addUser("fred01", "pass123");
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        passwordLogin("fred01", "pass123");
        enter(game, "小号1");

        TestHost.later();
        open(game);
        assertNotNull(Screens.find("fred01"));
        Screens.click(Strings.switchAccount);
        Screens.idleFor(3000);
        assertNull(Screens.find(Strings.loginSuccessHint));
        assertNotNull(page("LoginPanelView"));
        back();

        autoLogin(game);
        entered(game, "fred01");
    }

    /** Phone + SMS code (country code picked); a wrong code is refused; phone auto-login then uses what it saved. */
    @Test
    public void phoneCodeLogin() {
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        View panel = page("PhoneLoginView");
        type(panel, 0, "13800000001");
        Screens.click(panel, Strings.phoneLoginButton);
        assertEquals(Strings.codeHint, Screens.toast());

        Screens.click(Strings.getCodeText);
        Screens.waitFor(() -> server.smsCode("13800000001") != null);
        type(panel, 1, "000000".equals(server.smsCode("13800000001")) ? "111111" : "000000");
        Screens.click(panel, Strings.phoneLoginButton);
        Screens.waitForToast("验证码错误");
        type(panel, 1, server.smsCode("13800000001"));
        Screens.click(panel, Strings.phoneLoginButton);
        entered(game, "m13800000001");

        autoLogin(game);
        entered(game, "m13800000001");
        autoLogin(game);
        entered(game, "m13800000001");

        // the country code picker
        switchAccount(game);
        Screens.click("+86");
        Screens.idleFor(100);
        ListView codes = Screens.view(ListView.class);
        String picked = ((TextView) codes.getAdapter().getView(1, null, codes)).getText().toString();
        String code = picked.substring(picked.lastIndexOf('+'));
        codes.performItemClick(null, 1, 1);
        Screens.idle();
        assertNotNull(Screens.find(code));
        assertEquals(code, "+" + com.c3733.sdk.core.SdkConfig.getCountryCode());

    }

    /** The register tab asks the server for a free account name; registering it signs in. */
    @Test
    public void oneClickRegister() {
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        tab(Strings.tabAccount);
        View panel = page("RegisterPanelView");
        Screens.waitFor(() -> field(panel, 0).getText().toString().startsWith("su"));
        String name = field(panel, 0).getText().toString();
        type(panel, 1, "abc");
        Screens.click(panel, Strings.submitText);
        assertEquals(Strings.passwordInvalid, Screens.toast());
        type(panel, 1, "abc12345");
        Screens.click(panel, Strings.submitText);
        Screens.waitForToast(Strings.registeredTip);
        entered(game, name);
    }

    /** Account register: a server refusal is shown, an empty account refused; the account registered is saved. */
    @Test
    public void accountRegisterSavesAccount() {
        ExampleGameActivity game = TestHost.startAndInit();
        server.failWith("registerOne", 0, "注册太频繁");
        open(game);
        tab(Strings.tabAccount);
        Screens.waitForToast("注册太频繁");
        View panel = page("RegisterPanelView");
        type(panel, 1, "abc12345");
        Screens.click(panel, Strings.submitText);
        assertEquals(Strings.registerAccountHint, Screens.toast());
        server.clearFailures();
        back(); // leaves the login; the next one asks the server for a name again
        TestHost.later();
        open(game);
        tab(Strings.tabAccount);
        View again = page("RegisterPanelView");
        Screens.waitFor(() -> field(again, 0).getText().length() > 0);
        String name = field(again, 0).getText().toString();
        type(again, 1, "abc12345");
        Screens.click(again, Strings.submitText);
        enter(game, "小号1");

        switchAccount(game);
        View login = page("LoginPanelView");
        assertEquals(name, field(login, 0).getText().toString());
        assertEquals("abc12345", field(login, 1).getText().toString());
    }

    /** With the box app installed the first page asks it for authorisation; its answer signs in. */
    @Test
    public void boxAppAuthorisationLogin() {
        server.addUser("gina01", "pass123");
        android.content.pm.PackageInfo box = new android.content.pm.PackageInfo();
        box.packageName = "com.a3733.gamebox";
        box.versionCode = 2000;
        box.applicationInfo = new android.content.pm.ApplicationInfo();
        box.applicationInfo.packageName = box.packageName;
        ExampleGameActivity game = TestHost.startAndInit();
        shadowOf(game.getPackageManager()).installPackage(box);
        open(game);
        Screens.click(Strings.authLoginButton);
        Intent asked = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("com.a3733.gamebox", asked.getPackage());
        String action = com.c3733.sdk.core.adapter.SdkUtils.getAuthLoginAction(game);
        assertTrue(asked.getDataString().contains("action=" + action));

        game.sendBroadcast(new Intent(action).putExtra("token", "expired"));
        Screens.waitForToast("授权已失效，请重新登录");
        game.sendBroadcast(new Intent(action).putExtra("token", server.tokenOf("gina01")));
        entered(game, "gina01");
    }

    /** Forgot password: account -> bound phone -> SMS code + new password; the new password then signs in. */
    @Test
    public void forgotPasswordReset() {
        ExampleGameActivity game = TestHost.startAndInit();
        // a user with a bound phone: made by a phone login
        open(game);
        View phone = page("PhoneLoginView");
        type(phone, 0, "13900000002");
        Screens.click(Strings.getCodeText);
        Screens.waitFor(() -> server.smsCode("13900000002") != null);
        type(phone, 1, server.smsCode("13900000002"));
        Screens.click(phone, Strings.phoneLoginButton);
        enter(game, "小号1");

        switchAccount(game);
        tab(Strings.tabLogin);
        Screens.click(Strings.registerLinkText);
        Screens.click(Strings.supportItemFirst);
        View verify = page("VerifyCodeView");
        Screens.click(verify, Strings.submitText);
        assertEquals(Strings.emptyPhoneTip, Screens.toast());
        type(verify, 0, "nobody99");
        Screens.click(verify, Strings.submitText);
        Screens.waitForToast("账号不存在");
        type(verify, 0, "m13900000002");
        Screens.click(verify, Strings.submitText);
        Screens.waitFor(() -> page("BindPhoneView") != null);
        View reset = page("BindPhoneView");
        // the phone login's 60 s SMS countdown is shared by every send button
        Screens.idleFor(61000);
        Screens.click(Strings.SEND_CODE);
        Screens.waitFor(() -> server.smsCode("13900000002") != null);
        type(reset, 0, server.smsCode("13900000002"));
        type(reset, 1, "newpass1");
        Screens.click(Strings.SUBMIT);
        Screens.waitFor(() -> page("BindPhoneView") == null);

        tab(Strings.tabLogin);
        passwordLogin("m13900000002", "newpass1");
        entered(game, "m13900000002");
    }

    /** Sub-account info, create (empty name refused), rename, entering with the one picked, which the next login tags. */
    @Test
    public void subAccountPickCreateRename() {
        String uid = server.addUser("hank01", "pass123");
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        passwordLogin("hank01", "pass123");
        closeBindPrompt();
        Screens.waitForText("小号1");
        View list = page("AccountListView");
        clickable(list, ImageView.class).performClick();
        Screens.idle();
        Screens.click(Strings.OK_TEXT);
        assertNull(Screens.find(Strings.INFO_TITLE));

        Screens.click(Strings.addSubAccount);
        EditText name = Screens.view(EditText.class);
        name.setText("");
        Screens.click(Strings.CREATE_ACCOUNT_CONFIRM);
        Screens.waitForToast("请输入小号名称");
        name.setText("二号");
        TestHost.later();
        Screens.click(Strings.CREATE_ACCOUNT_CONFIRM);
        Screens.waitFor(() -> row("二号") != null);

        PaymentItemView second = row("二号");
        TextView edit = Screens.find(second, Strings.editText);
        edit.performClick();
        Screens.idle();
        (Screens.view(EditText.class)).setText("大号");
        Screens.click(Strings.RENAME_ACCOUNT_CONFIRM);
        Screens.waitFor(() -> row("大号") != null);

        DrawableUtil first = ReflectionHelpers.getField(row("小号1"), "data");
        // the list rebinds the tapped row while its status check is out: the tapped one enters
        PaymentItemView picked = row("大号");
        String memId = ((DrawableUtil) ReflectionHelpers.getField(picked, "data")).memId;
        TestHost.later(); // the row's double-tap guard
        Screens.find(picked, Strings.actionText).performClick();
        picked.bindData(first);
        Screens.waitFor(() -> game.events.length() > 0);
        assertTrue(memId.startsWith(uid + "_"));
        assertFalse(memId.equals(first.memId));
        assertEquals("loginSuccess mem_id=" + memId + " user_token=" + server.tokenOf("hank01") + "\n",
                game.events.toString());

        // the next login tags the sub-account entered last
        autoLogin(game);
        closeBindPrompt();
        Screens.waitFor(() -> row("大号") != null);
        assertTrue(Screens.texts(row("大号")).contains(Strings.tagText));
        assertFalse(Screens.texts(row("小号1")).contains(Strings.tagText));
    }

    /** Legacy quick entry: consent "agree" goes to the sub-account list; "disagree" enters with the main account. */
    @Test
    public void legacyQuickEntryWithConsent() {
        String uid = server.addUser("ivan01", "pass123");
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        passwordLogin("ivan01", "pass123");
        closeBindPrompt();
        Screens.click(Strings.ENTRY_TAB);
        Screens.click(Strings.quickEntryText);
        assertNotNull(Screens.find(Strings.CONSENT_TITLE));
        Screens.click(Strings.AGREE_TEXT);
        assertNull(Screens.find(Strings.CONSENT_TITLE));
        Screens.waitForText(Strings.actionText);
        assertTrue(Screens.find(Strings.actionText).isShown());
        assertEquals("", game.events.toString());

        Screens.click(Strings.ENTRY_TAB);
        Screens.click(Strings.quickEntryText);
        Screens.click(Strings.DISAGREE_TEXT);
        assertEquals("loginSuccess mem_id=" + uid + " user_token=" + server.tokenOf("ivan01") + "\n",
                game.events.toString());
        assertNull(page("LoginDialogView"));
    }

    /** With the agreement box unticked no login page acts; ticking it lets the login through. */
    @Test
    public void agreementConsentRequired() {
        server.addUser("jane01", "pass123");
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        View phone = page("PhoneLoginView");
        type(phone, 0, "13700000003");
        type(phone, 1, "123456");
        clickable(phone, com.c3733.sdk.core.widget.AgreementCheckBox.class).performClick();
        Screens.click(phone, Strings.phoneLoginButton);
        assertEquals(Strings.agreementRequired, Screens.toast());
        tab(Strings.tabLogin);
        View panel = page("LoginPanelView");
        type(panel, 0, "jane01");
        type(panel, 1, "pass123");
        clickable(panel, com.c3733.sdk.core.widget.AgreementCheckBox.class).performClick();
        Screens.click(panel, Strings.submitText);
        assertEquals(Strings.agreementRequired, Screens.toast());
        assertNull(page("LoginDialogView"));
        clickable(panel, com.c3733.sdk.core.widget.AgreementCheckBox.class).performClick();
        Screens.click(panel, Strings.submitText);
        enter(game, "小号1");
        assertTrue(game.events.toString().startsWith("loginSuccess"));
    }

    /** No phone: the bind prompt leads to the bind page (empty code refused, then bound); with a phone the next login brings the real-name dialog. */
    @Test
    public void bindPromptAndRealNameAfterLogin() {
        server.addUser("kate01", "pass123");
        ExampleGameActivity game = TestHost.startAndInit();
        open(game);
        passwordLogin("kate01", "pass123");
        Screens.waitForText(Strings.PROMPT_MESSAGE);
        assertNull(Screens.find(Strings.REAL_NAME_TITLE));
        Screens.click(Strings.PROMPT_ACTION_TEXT);
        assertNull(Screens.find(Strings.PROMPT_MESSAGE));
        View bind = Screens.find(Strings.BIND_PHONE_TITLE).getRootView();
        type(bind, 0, "13600000004");
        Screens.click(bind, Strings.SEND_CODE);
        // the send's answer (and its toast) before the next toasts
        Screens.waitForToast("验证码已发送");
        Screens.click(bind, Strings.CONFIRM);
        assertEquals(Strings.CODE_HINT, Screens.toast());
        type(bind, 1, server.smsCode("13600000004"));
        Screens.click(bind, Strings.CONFIRM);
        Screens.waitForToast(Strings.BIND_PHONE_SUCCESS);
        enter(game, "小号1");

        switchAccount(game);
        passwordLogin("13600000004", "pass123");
        Screens.waitForText(Strings.REAL_NAME_TITLE);
        assertNull(Screens.find(Strings.PROMPT_MESSAGE));
        entered(game, "kate01");
    }

    // ---- helpers ----

    /** Types the phone/account and password on the password tab and taps login. */
    private static void passwordLogin(String account, String password) {
        if (page("LoginPanelView") == null) {
            tab(Strings.tabLogin);
        }
        View panel = page("LoginPanelView");
        type(panel, 0, account);
        type(panel, 1, password);
        Screens.click(panel, Strings.submitText);
    }

    private static void closeBindPrompt() {
        Screens.waitFor(() -> page("LoginDialogView") != null);
        if (Screens.find(Strings.PROMPT_MESSAGE) != null) {
            Screens.click(Strings.CLOSE_TEXT);
        }
    }

    /** Stage 2: enters the game with the named sub-account; returns its mem_id once the game heard of it. */
    private static String enter(ExampleGameActivity game, String name) {
        closeBindPrompt();
        Screens.waitFor(() -> row(name) != null);
        PaymentItemView row = row(name);
        DrawableUtil data = ReflectionHelpers.getField(row, "data");
        int before = game.events.length();
        TestHost.later(); // the row's double-tap guard
        Screens.find(row, Strings.actionText).performClick();
        Screens.waitFor(() -> game.events.length() > before);
        assertEquals("loginSuccess mem_id=" + data.memId, game.events.substring(before).split(" user_token")[0]);
        return data.memId;
    }

    private static PaymentItemView row(String name) {
        for (PaymentItemView v : Screens.views(PaymentItemView.class)) {
            if (Screens.texts(v).contains(name)) {
                return v;
            }
        }
        return null;
    }

    private static void back() {
        View top = page("LoginView").getRootView();
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        Screens.idle();
    }

    private static void open(ExampleGameActivity game) {
        game.login();
        Screens.idleFor(200);
    }

    /** The next login, where "switch account" leaves the saved account for the login pages. */
    private static void switchAccount(ExampleGameActivity game) {
        TestHost.later();
        open(game);
        Screens.click(Strings.switchAccount);
    }

    /** The next login signs the saved account in by itself. */
    private static void autoLogin(ExampleGameActivity game) {
        TestHost.later();
        open(game);
        Screens.idleFor(2000);
        Screens.waitFor(() -> page("LoginSuccessView") != null);
        Screens.idleFor(600);
    }

    /** Enters with 小号1; the game heard loginSuccess with this user's token last. */
    private void entered(ExampleGameActivity game, String user) {
        enter(game, "小号1");
        assertTrue(game.events.toString().endsWith(" user_token=" + server.tokenOf(user) + "\n"));
    }

    private static void tab(String title) {
        Screens.click(page("TabbedPagerView"), title);
    }

    /** The first shown view whose class has this simple name, or null. */
    private static View page(String simpleName) {
        for (View v : Screens.views(View.class)) {
            if (v.getClass().getSimpleName().equals(simpleName)) {
                return v;
            }
        }
        return null;
    }

    private static EditText field(View page, int n) {
        return Screens.views(page, EditText.class).get(n);
    }

    private static void type(View page, int n, String text) {
        field(page, n).setText(text);
    }

    private static View clickable(View root, Class<? extends View> type) {
        for (View v : Screens.views(root, type)) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        throw new AssertionError("nothing clickable");
    }

    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String s : Screens.texts(list.getChildAt(i))) {
                if (s.contains(text)) {
                    return i;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }
}
