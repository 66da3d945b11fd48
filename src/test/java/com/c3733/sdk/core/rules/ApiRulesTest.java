/*
 * Robolectric tests of the SDK's HTTP layer against PlatformServer: query building, signing,
 * encrypted answers, intercepted negative codes, timeouts and the play-time report's in-flight
 * rule. setUp goes through DialogRulesTest.startQuiet, which also points direct SdkApiClient calls
 * at the server. Each request is given a Result callback and waited on through its done flag; ok
 * expects code 1 and refused expects code 0 with a message, both delivered through onSuccess. The
 * server object comes from PlatformServer.start() in every test, so tearDown clears the app key
 * and injected failures so the next test starts without them.
 */
package com.c3733.sdk.core.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.Screens;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.api.ApiRequest;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.SDKParam;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.server.PlatformServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Request building, signing, encrypted answers, intercepted codes, the play-time report's in-flight rule. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    private PlatformServer server;

    @Before
    public void setUp() {
        DialogRulesTest.startQuiet();
        server = PlatformServer.start();
    }

    @After
    public void tearDown() {
        server.setAppKey(null);
        server.clearFailures();
    }

    /** What a request's callback received. */
    private static final class Result extends ResultCallback {
        /**
         * volatile so a write from the thread that delivers the callback is seen by the polling in
         * call; it is set after the other fields.
         */
        volatile boolean done;
        ApiResponse response;
        /**
         * null means onFailure was never called, which is what ok asserts.
         */
        Integer failCode;
        String failMsg;

        @Override
        public void onSuccess(ApiResponse response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            failCode = code;
            failMsg = msg;
            done = true;
        }
    }

    private static Result call(Consumer<ResultCallback> request) {
        Result result = new Result();
        request.accept(result);
        // Returns only after one of the two callbacks has run.
        Screens.waitFor(() -> result.done);
        return result;
    }

    private static ApiResponse ok(Consumer<ResultCallback> request) {
        Result result = call(request);
        assertNull("failure " + result.failCode + " " + result.failMsg, result.failCode);
        // The server's message is the assertion text, so a refusal shows why.
        assertEquals(result.response.getMessage(), 1, result.response.getCode());
        return result.response;
    }

    private static void refused(Consumer<ResultCallback> request, String msg) {
        Result result = call(request);
        // A refusal arrives through onSuccess with code 0, not through onFailure.
        assertEquals(0, result.response.getCode());
        assertEquals(msg, result.response.getMessage());
    }

    private static JSONArray array(ApiResponse response) throws Exception {
        return new JSONArray(response.getData());
    }

    @Test
    public void requestBuildsQueryStringWithFromAndEncodedValues() {
        Map<String, String> params = new HashMap<>();
        params.put("x", "中 b");
        // Null values are left out of the query; the "skip" check below relies on this.
        params.put("skip", null);
        ApiRequest request = new ApiRequest("http://h/p", params, null);
        String url = ReflectionHelpers.getField(request, "url");
        assertTrue(url, url.startsWith("http://h/p?"));
        assertTrue(url, url.contains("from=3"));
        // UTF-8 percent-encoding with the space as '+': "中 b" becomes "%E4%B8%AD+b".
        assertTrue(url, url.contains("x=%E4%B8%AD+b"));
        assertFalse(url, url.contains("skip"));

        Map<String, String> own = new HashMap<>();
        own.put("from", "7");
        // A caller's own from value replaces the default of 3.
        assertEquals("http://h/p?from=7", ReflectionHelpers.getField(new ApiRequest("http://h/p", own, null), "url"));
        assertEquals("http://h/p?from=3", ReflectionHelpers.getField(new ApiRequest("http://h/p", null, null), "url"));

        // with no network nothing is sent, and the callback is told so through onSuccess
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline to the client.
        shadowOf(cm).setActiveNetworkInfo(null);
        Result offline = call(SdkApiClient::registerOne);
        assertEquals(Strings.networkUnavailable, offline.response.getMessage());
        // Offline is reported through onSuccess with code 0 and the networkUnavailable text, not
        // through onFailure.
        assertEquals(0, offline.response.getCode());
    }

    @Test
    public void signedRequestsPassOnlyWithTheAppsKey() {
        // With the app's own key the server checks signatures and they match.
        server.setAppKey(SDKParam.getInstance().appKey);
        assertTrue(ok(SdkApiClient::registerOne).getString("a").startsWith("su"));
        // the pay and login parameter sets are signed with their own act
        server.addUser("rules_signer", "pass1234");
        assertEquals("登录成功", ok(cb -> SdkApiClient.login("rules_signer", "pass1234", cb)).getMessage());

        // With a different key on the server the same request is refused with "签名错误".
        server.setAppKey("another-key");
        refused(SdkApiClient::registerOne, "签名错误");
    }

    @Test
    public void encryptedAnswersAreDecryptedUnderCodes2And3() throws Exception {
        DialogRulesTest.signIn("rules_crypt1");
        server.setAppKey(SDKParam.getInstance().appKey);
        // encrypt(method, code) makes the server encrypt that method's answer and return it under
        // that code.
        server.encrypt("getXiaohaoList", 2);
        ApiResponse two = ok(SdkApiClient::getXiaohaoList);
        assertEquals("小号1", two.getJSONArray("list").getJSONObject(0).getString("nickname"));

        // code 3: a random key and iv sent RSA-encrypted, opened with the key the init answer stored
        assertEquals(server.rsaPublicKey(), SdkConfig.getRsaKey());
        server.encrypt("getInformList", 3);
        ApiResponse three = ok(cb -> SdkApiClient.getInformList(1, cb));
        assertEquals("欢迎来到仙侠传说", array(three).getJSONObject(0).getString("title"));

        // a stored key that does not open the answer ends in onFailure(-1)
        SdkConfig.saveRsaKey(server.rsaPublicKey().substring(8));
        Result broken = call(cb -> SdkApiClient.getInformList(1, cb));
        assertEquals(Integer.valueOf(-1), broken.failCode);
    }

    @Test
    public void negativeCodesAreInterceptedWithTheirDialogs() throws Exception {
        DialogRulesTest.signIn("rules_neg1");
        server.failWith("getGiftList", -30, "服务器维护通知");
        Result notice = call(cb -> SdkApiClient.getGiftList(1, cb));
        assertEquals(Integer.valueOf(-30), notice.failCode);
        // For -30 the text goes to the dialog; the callback receives an empty message.
        assertEquals("", notice.failMsg);
        Screens.waitForText("服务器维护通知");
        Screens.click("我知道了");
        assertNull(Screens.find("服务器维护通知"));

        server.failWith("getMyGiftList", -9, "请先完成实名认证");
        Result pop = call(cb -> SdkApiClient.getMyGiftList(1, cb));
        assertEquals(Integer.valueOf(-9), pop.failCode);
        Screens.waitForText("请先完成实名认证");
        // Cancel just closes the -9 dialog.
        Screens.click("取消");
        assertNull(Screens.find("请先完成实名认证"));

        // -2: the logout dialog, and the callback is never told
        server.failWith("getCouponSdk", -2, "x");
        // Not sent through call, since done stays false for -2 and call would wait forever.
        Result kicked = new Result();
        SdkApiClient.getCouponSdk(0, kicked);
        Screens.waitForText("您的账号已在其他设备登录，请重新登录！");
        assertFalse(kicked.done);
        Screens.click("确定");
        // Confirming the logout clears auto-login and the user; later() comes before the idle that
        // lets this run.
        TestHost.later();
        Screens.idle();
        assertFalse(SdkConfig.isAutoLogin());
        assertNull(CoreApi.getUserInfo());

        // -8: forced logout without a dialog
        DialogRulesTest.signIn("rules_neg2");
        server.failWith("getMyCoupons", -8, "x");
        Result forced = new Result();
        SdkApiClient.getMyCoupons(0, 1, forced);
        // later() is called on every poll, until the forced logout has cleared the user.
        Screens.waitFor(() -> {
            TestHost.later();
            return CoreApi.getUserInfo() == null;
        });
        assertFalse(forced.done);

        // an HTTP error status reaches onFailure with its status
        server.failWith("getRebateList", 500, "boom");
        Result http = call(cb -> SdkApiClient.getRebateList(1, 1, cb));
        assertEquals(Integer.valueOf(500), http.failCode);

        // a server that takes the request and never answers ends in onFailure once reading times out
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/silent";
            Result stalled = call(cb -> new ApiRequest(url, null, cb).execute());
            // A read timeout reaches onFailure with the requestTimeout text.
            assertEquals(Strings.requestTimeout, stalled.failMsg);
        }
    }

    /** A play-time report in flight keeps the next one from being sent. */
    @Test
    public void playTimeReportInFlightSkipsTheNext() {
        DialogRulesTest.signIn("rules_rep1");
        Result first = new Result();
        Result skipped = new Result();
        SdkApiClient.reportPlayTime(true, 300, first);
        // Sent while the first report is still in flight, so it is dropped and its callback never
        // runs.
        SdkApiClient.reportPlayTime(true, 300, skipped);
        Screens.waitFor(() -> first.done);
        assertFalse(skipped.done);
        // Once the first report has finished, a new report goes through and gets code 1.
        ok(cb -> SdkApiClient.reportPlayTime(true, 300, cb));
    }
}
