package com.c3733.sdk.core.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.VersionConfig;
import com.c3733.sdk.core.ui.floatview.bindphone.PermissionGuideView;
import com.c3733.sdk.core.ui.floatview.bindphone.PrivacyExitView;
import com.c3733.sdk.core.ui.login2.LoginPanelView;
import com.c3733.sdk.core.widget.InitTipDialog;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.server.PlatformServer;
import com.c3733.sdk.utils.SDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Creating the core and init: init tip, agreement accept/refuse, config, init result to the host, deferred login. */
@RunWith(RobolectricTestRunner.class)
public class StartInitTest {

    /** The core is built, the tip and the agreement lead to init, the answer is applied and reported. */
    @Test
    public void createThenInitAppliesConfigAndReportsSuccess() {
        SdkConfig.getInstance().gameId = null;
        SdkConfig.getInstance().requireBind = 1;
        ExampleGameActivity game = TestHost.start();
        assertSame(game.core, CoreApi.getCoreApi());
        assertTrue("version read from the properties resource", VersionConfig.getInstance().versionCode > 0);

        assertNotNull(Screens.view(InitTipDialog.class));
        assertNull("the agreement waits for the tip", Screens.view(PermissionGuideView.class));
        Screens.click("我知道了");
        assertNotNull(Screens.view(PermissionGuideView.class));
        Screens.click("同意");
        Screens.waitFor(() -> initComplete(game));

        assertTrue(SdkConfig.isAgreementAccepted());
        assertEquals(1, SDKUtil.initSuccessCount);
        assertEquals(0, SDKUtil.initFailureCount);
        assertEquals("1001", SdkConfig.getInstance().gameId);
        assertEquals(2, SdkConfig.getInstance().requireBind);
        assertEquals(PlatformServer.start().rsaPublicKey(), SdkConfig.getRsaKey());
        assertEquals(300, SdkConfig.getHeartbeat());
    }

    /** Refusing the agreement opens PrivacyExitView; "再看看" goes back to the guide and nothing is initialised. */
    @Test
    public void refusingAgreementOpensPrivacyExitAndDoesNotInit() {
        TestHost.start();
        Screens.click("我知道了");
        Screens.click("不同意");
        assertNotNull(Screens.view(PrivacyExitView.class));
        assertTrue(Screens.screenText().contains("将无法使用本游戏的服务"));

        Screens.click("再看看");
        assertNull(Screens.view(PrivacyExitView.class));
        assertNotNull(Screens.view(PermissionGuideView.class));
        assertFalse(SdkConfig.isAgreementAccepted());
        assertEquals(0, SDKUtil.initSuccessCount + SDKUtil.initFailureCount);
    }

    /** A login asked for at the init tip is kept and replayed once init completes. */
    @Test
    public void loginAskedBeforeInitIsReplayedAfterInit() {
        ExampleGameActivity game = TestHost.start();
        game.login();
        Screens.idle();
        assertNull(Screens.view(LoginPanelView.class));

        Screens.click("我知道了");
        Screens.click("同意");
        Screens.waitFor(() -> Screens.view(LoginPanelView.class) != null);
        assertTrue(initComplete(game));
    }

    /** Init tracking that fails (HTTP 500) still completes init: the pending login is replayed. */
    @Test
    public void failedTrackingStillReplaysPendingLogin() {
        ExampleGameActivity game = TestHost.start();
        PlatformServer.start().failWith("initTracking", 500, "down");
        game.login();
        Screens.click("我知道了");
        Screens.click("同意");
        Screens.waitFor(() -> Screens.view(LoginPanelView.class) != null);
        assertEquals(1, SDKUtil.initSuccessCount);
    }

    /** A refused init answer reaches the host's initFailure with the server's message; the pending login is dropped. */
    @Test
    public void refusedInitReportsFailureToHostAndDropsPendingLogin() {
        ExampleGameActivity game = TestHost.start();
        PlatformServer.start().failWith("initSdk", 0, "服务器维护中");
        game.login();
        Screens.click("我知道了");
        Screens.click("同意");
        Screens.waitFor(() -> SDKUtil.initFailureCount > 0);

        assertEquals("服务器维护中", SDKUtil.lastInitFailure);
        assertEquals(0, SDKUtil.initSuccessCount);
        Screens.idle();
        assertNull(Screens.view(LoginPanelView.class));
        assertTrue("a later login is not deferred again", initComplete(game));
    }

    /** An init the server can't answer is tried once more, then fails; a later init gets its own retry. */
    @Test
    public void unansweredInitIsRetriedOnceForEachInit() {
        ExampleGameActivity game = TestHost.start();
        PlatformServer.start().failWith("initSdk", 500, "down");
        Screens.click("我知道了");
        Screens.click("同意");
        Screens.waitFor(() -> SDKUtil.initFailureCount > 0);

        PlatformServer.start().failNext("initSdk", 1, 500, "down");
        game.core.init();
        Screens.click("我知道了");
        Screens.waitFor(() -> SDKUtil.initSuccessCount + SDKUtil.initFailureCount > 1 && initComplete(game));
        assertEquals(1, SDKUtil.initSuccessCount);
    }

    /** An init answer of code -100 (update needed) shows the server's message instead of finishing init. */
    @Test
    public void updateRequiredAnswerShowsServerMessage() {
        TestHost.start();
        PlatformServer.start().failWith("initSdk", -100, "当前版本过低，请更新后再进入游戏");
        Screens.click("我知道了");
        Screens.click("同意");
        Screens.waitForText("当前版本过低，请更新后再进入游戏");
        assertEquals(0, SDKUtil.initSuccessCount + SDKUtil.initFailureCount);
    }

    private static boolean initComplete(ExampleGameActivity game) {
        return ReflectionHelpers.getField(game.core, "initComplete");
    }
}
