package com.c3733.sdk.example;

import android.view.View;

import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.server.PlatformServer;
import com.c3733.sdk.utils.SDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
        int before = Screens.windows().size();
        game.login();
        Screens.waitFor(() -> Screens.windows().size() > before);
        show("login");
        System.out.println(Screens.screenText());
        PlatformServer.stop();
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
