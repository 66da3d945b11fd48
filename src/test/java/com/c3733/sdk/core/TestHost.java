package com.c3733.sdk.core;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.bean.ActivityRepository;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.SessionManager;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SDKUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Test helper: starts the example game the way the program starts (host set-up, new CoreApi, init) against the
 * backend stand-in, after resetting the singletons that outlive a test.
 */
public final class TestHost {

    private TestHost() {
    }

    private static Application serverApp;

    /** The backend stand-in, started anew for each test (each has its own Application) so no store leaks. */
    public static PlatformServer server() {
        Application app = RuntimeEnvironment.getApplication();
        if (serverApp != app) {
            PlatformServer.stop();
            serverApp = app;
        }
        return PlatformServer.start();
    }

    /** The example game created, CoreApi built and init() called: the init tip is on screen. */
    public static ExampleGameActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(GameSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(CoreApi.class, "instance", null);
        ReflectionHelpers.setStaticField(LightBroadcastManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SessionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(SdkConfig.class, "appContext", app);
        SDKUtil.initSuccessCount = 0;
        SDKUtil.initFailureCount = 0;
        SDKUtil.lastInitFailure = null;
        server().clearFailures();
        PrefStore.getInstance().init(app).setTestMode(PlatformServer.baseUrl());
        // the 500 ms double-tap guards of login and pay count from boot
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    /** start(), then the init tip and the agreement accepted, and init finished on the server. */
    public static ExampleGameActivity startAndInit() {
        ExampleGameActivity game = start();
        Screens.click("我知道了");
        Screens.click("同意");
        Screens.waitFor(() -> SDKUtil.initSuccessCount > 0
                && (boolean) ReflectionHelpers.getField(game.core, "initComplete"));
        return game;
    }

    private static int users;

    /** A new user added on the server and logged in through the login page (see login(game, user, password)). */
    public static String login(ExampleGameActivity game) {
        String user = "user" + (++users) + "x" + System.nanoTime() % 100000;
        server().addUser(user, "pass123");
        login(game, user, "pass123");
        return user;
    }

    /**
     * The game's login() for a user the server knows: the account tab, account and password typed, submit, the
     * bind-phone prompt closed if shown, the first sub-account entered; returns once the game heard loginSuccess.
     */
    public static void login(ExampleGameActivity game, String user, String password) {
        int before = game.events.length();
        later();
        game.login();
        Screens.idle();
        if (Screens.edit(Strings.accountHint) == null) {
            Screens.click(Strings.tabLogin);
        }
        EditText account = Screens.edit(Strings.accountHint);
        account.setText(user);
        Screens.edit(Strings.passwordHint).setText(password);
        Screens.click((View) account.getParent().getParent(), Strings.submitText);
        Screens.waitFor(() -> Screens.find(Strings.actionText) != null);
        if (Screens.find(Strings.PROMPT_MESSAGE) != null) {
            Screens.click(Strings.CLOSE_TEXT);
        }
        later();
        Screens.click(Strings.actionText);
        Screens.waitFor(() -> game.events.indexOf("loginSuccess", before) >= 0);
    }

    /** Lets the next login/pay pass the 500 ms double-tap guard. */
    public static void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        SystemClock.sleep(0);
    }
}
