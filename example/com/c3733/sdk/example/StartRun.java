package com.c3733.sdk.example;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.c3733.sdk.SDKActivity;

import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.FloatIcon;
import com.c3733.sdk.core.widget.dialog.ExitDialog;
import com.c3733.sdk.server.PlatformServer;
import com.c3733.sdk.utils.SDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (`mvn -B -Pstart test`): the example game under Robolectric against the backend stand-in. It prints the
 * texts of each window the SDK opens and writes a PNG of each to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    private final List<View> seen = new ArrayList<>();
    private int shot;

    @Test
    public void start() throws Exception {
        PlatformServer.start();
        PrefStore.getInstance().init(RuntimeEnvironment.getApplication()).setTestMode(PlatformServer.baseUrl());
        // a device's clock is long past boot: the 500 ms double-tap guards of login and pay count from it
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        show("init");
        Screens.click("我知道了");
        show("agreement");
        Screens.click("同意");
        Screens.waitFor(() -> SDKUtil.initSuccessCount + SDKUtil.initFailureCount > 0);
        System.out.println("[start] init success=" + SDKUtil.initSuccessCount + " failure=" + SDKUtil.lastInitFailure);
        show("config");

        // login: an account made on the backend, typed into the account page, then its sub-account entered
        PlatformServer.start().addUser("player1", "pass123");
        game.login();
        Screens.waitFor(() -> field(Strings.accountHint) != null);
        show("login");
        Screens.click(Strings.tabLogin);
        field(Strings.accountHint).setText("player1");
        field(Strings.passwordHint).setText("pass123");
        View panel = field(Strings.accountHint).getRootView();
        for (Button button : Screens.views(Button.class)) {
            if (button.getRootView() == panel && Strings.submitText.contentEquals(button.getText())) {
                button.performClick();
            }
        }
        Screens.waitForText(Strings.actionText);
        show("sub-account");
        Screens.click(Strings.actionText);
        Screens.waitFor(() -> game.events.indexOf("loginSuccess") >= 0);
        Screens.waitFor(() -> Screens.views(FloatIcon.class).size() > 0);
        show("enter-game");

        // pay: the order is made and the pay page opens in the host's SDKActivity
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        game.pay(6);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Screens.waitFor(() -> app.peekNextStartedActivity() != null);
        Robolectric.buildActivity(SDKActivity.class, app.getNextStartedActivity()).setup();
        show("pay");

        game.exit();
        show("exit");
        Screens.press(Screens.view(ExitDialog.class), "closeButton");

        // logout from the float ball's menu: the ball goes, the game hears action.logout
        Screens.view(FloatIcon.class).performClick();
        Screens.waitForText("退出登录");
        show("menu");
        Screens.click("退出登录");
        show("logout");
        Screens.click(Strings.confirmText);
        Screens.idleFor(1000);
        System.out.println("[start] the game heard:\n" + game.events);
        PlatformServer.stop();
    }

    private static EditText field(String hint) {
        for (EditText edit : Screens.views(EditText.class)) {
            if (edit.getHint() != null && hint.contentEquals(edit.getHint())) {
                return edit;
            }
        }
        return null;
    }

    /** Prints and draws every window that appeared since the last call. */
    private void show(String step) throws Exception {
        Screens.idle();
        for (View window : Screens.windows()) {
            if (seen.contains(window)) {
                continue;
            }
            seen.add(window);
            String name = String.format("%02d-%s", ++shot, step);
            System.out.println("[start] window " + name + ": " + String.join(" | ", Screens.texts(window)));
            Screens.writePng(window, new File("target/start/" + name + ".png"));
        }
    }
}
