package com.c3733.sdk.core.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.c3733.sdk.core.api.AppConfig;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.SDKParam;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.server.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Issue 4: request building, signing, encrypted answers, intercepted codes, one round trip per API family. */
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
        volatile boolean done;
        ApiResponse response;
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
        Screens.waitFor(() -> result.done);
        return result;
    }

    private static ApiResponse ok(Consumer<ResultCallback> request) {
        Result result = call(request);
        assertNull("failure " + result.failCode + " " + result.failMsg, result.failCode);
        assertEquals(result.response.getMessage(), 1, result.response.getCode());
        return result.response;
    }

    private static void refused(Consumer<ResultCallback> request, String msg) {
        Result result = call(request);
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
        params.put("skip", null);
        ApiRequest request = new ApiRequest("http://h/p", params, null);
        String url = ReflectionHelpers.getField(request, "url");
        assertTrue(url, url.startsWith("http://h/p?"));
        assertTrue(url, url.contains("from=3"));
        assertTrue(url, url.contains("x=%E4%B8%AD+b"));
        assertFalse(url, url.contains("skip"));

        Map<String, String> own = new HashMap<>();
        own.put("from", "7");
        assertEquals("http://h/p?from=7", ReflectionHelpers.getField(new ApiRequest("http://h/p", own, null), "url"));
        assertEquals("http://h/p?from=3", ReflectionHelpers.getField(new ApiRequest("http://h/p", null, null), "url"));

        // TEST_MODE points requests at the stand-in; without it the placeholder host is used
        PrefStore.getInstance().setTestMode("");
        AppConfig.getInstance().init();
        assertTrue(AppConfig.getInstance().getApiBaseUrl().endsWith(".example/"));
        PrefStore.getInstance().setTestMode(PlatformServer.baseUrl());
        AppConfig.getInstance().init();

        // with no network nothing is sent, and the callback is told so through onSuccess
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Result offline = call(SdkApiClient::registerOne);
        assertEquals(Strings.networkUnavailable, offline.response.getMessage());
        assertEquals(0, offline.response.getCode());
    }

    @Test
    public void signedRequestsPassOnlyWithTheAppsKey() {
        server.setAppKey(SDKParam.getInstance().appKey);
        assertTrue(ok(SdkApiClient::registerOne).getString("a").startsWith("su"));
        // the pay and login parameter sets are signed with their own act
        server.addUser("rules_signer", "pass1234");
        assertEquals("登录成功", ok(cb -> SdkApiClient.login("rules_signer", "pass1234", cb)).getMessage());

        server.setAppKey("another-key");
        refused(SdkApiClient::registerOne, "签名错误");
    }

    @Test
    public void encryptedAnswersAreDecryptedUnderCodes2And3() throws Exception {
        DialogRulesTest.signIn("rules_crypt1");
        server.setAppKey(SDKParam.getInstance().appKey);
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
    public void negativeCodesAreInterceptedWithTheirDialogs() {
        DialogRulesTest.signIn("rules_neg1");
        server.failWith("getGiftList", -30, "服务器维护通知");
        Result notice = call(cb -> SdkApiClient.getGiftList(1, cb));
        assertEquals(Integer.valueOf(-30), notice.failCode);
        assertEquals("", notice.failMsg);
        Screens.waitForText("服务器维护通知");
        Screens.click("我知道了");
        assertNull(Screens.find("服务器维护通知"));

        server.failWith("getMyGiftList", -9, "请先完成实名认证");
        Result pop = call(cb -> SdkApiClient.getMyGiftList(1, cb));
        assertEquals(Integer.valueOf(-9), pop.failCode);
        Screens.waitForText("请先完成实名认证");
        Screens.click("取消");
        assertNull(Screens.find("请先完成实名认证"));

        // -2: the logout dialog, and the callback is never told
        server.failWith("getCouponSdk", -2, "x");
        Result kicked = new Result();
        SdkApiClient.getCouponSdk(0, kicked);
        Screens.waitForText("您的账号已在其他设备登录，请重新登录！");
        assertFalse(kicked.done);
        Screens.click("确定");
        TestHost.later();
        Screens.idle();
        assertFalse(SdkConfig.isAutoLogin());
        assertNull(CoreApi.getUserInfo());

        // -8: forced logout without a dialog
        DialogRulesTest.signIn("rules_neg2");
        server.failWith("getMyCoupons", -8, "x");
        Result forced = new Result();
        SdkApiClient.getMyCoupons(0, 1, forced);
        Screens.waitFor(() -> {
            TestHost.later();
            return CoreApi.getUserInfo() == null;
        });
        assertFalse(forced.done);

        // an HTTP error status reaches onFailure with its status
        server.failWith("getRebateList", 500, "boom");
        Result http = call(cb -> SdkApiClient.getRebateList(1, 1, cb));
        assertEquals(Integer.valueOf(500), http.failCode);
    }

    @Test
    public void initFamily() {
        ApiResponse init = ok(SdkApiClient::initSdk);
        assertEquals("1001", init.getString("game_id"));
        assertEquals("1001", SdkConfig.getInstance().gameId);
        assertEquals(PlatformServer.baseUrl() + "h5/kefu/index", SdkConfig.getInstance().kefuUrl);
        assertEquals(300L, SdkConfig.getHeartbeat());

        server.failWith("initSdk", 0, "游戏维护中");
        Result refused = call(SdkApiClient::initSdk);
        assertEquals(Integer.valueOf(0), refused.failCode);
        assertEquals("游戏维护中", refused.failMsg);
        server.clearFailures();

        ok(SdkApiClient::initTracking);
    }

    @Test
    public void loginFamily() {
        server.addUser("rules_player1", "pass1234");
        ApiResponse login = ok(cb -> SdkApiClient.login("rules_player1", "pass1234", cb));
        UserInfo user = new UserInfo(login);
        assertTrue(user.uid > 0);
        assertEquals(server.tokenOf("rules_player1"), user.token);
        refused(cb -> SdkApiClient.login("rules_player1", "wrong", cb), "账号或密码错误");

        assertEquals(user.userId, ok(cb -> SdkApiClient.loginByToken(server.tokenOf("rules_player1"), cb)).getString("a"));
        assertTrue(ok(SdkApiClient::registerOne).getString("a").matches("su\\d{8}"));
        assertEquals("注册成功", ok(cb -> SdkApiClient.registerNew("rules_player2", "pass1234", cb)).getMessage());
        refused(cb -> SdkApiClient.registerNew("rules_player2", "pass1234", cb), "该账号已被注册");

        ok(cb -> SdkApiClient.sendSms("13877700001", "86", "3", false, cb));
        String code = server.smsCode("13877700001");
        ApiResponse phone = ok(cb -> SdkApiClient.registerByPhone("13877700001", code, "86", null, null, cb));
        assertEquals("13877700001", phone.getString("h"));
        // the s1/s2 pair signs in again without a code
        ApiResponse again = ok(cb -> SdkApiClient.phoneLogin("13877700001", "", "86",
                phone.getString("s1"), phone.getString("s2"), cb));
        assertEquals(phone.getString("a"), again.getString("a"));

        assertEquals("13877700001", ok(cb -> SdkApiClient.hasMobile(again.getString("username"), cb)).getString("mobile"));
        ok(cb -> SdkApiClient.sendVerifyCode("13877700001", "86", "4", false, cb));
        ok(cb -> SdkApiClient.resetPassword("13877700001", server.smsCode("13877700001"), "86", "newpass1", cb));
        ok(cb -> SdkApiClient.login("13877700001", "newpass1", cb));
    }

    @Test
    public void accountFamily() {
        DialogRulesTest.signIn("rules_acct1");
        ApiResponse info = ok(SdkApiClient::getUserInfo);
        assertEquals("rules_acct1", info.getString("username"));
        assertEquals("rules_acct1", com.c3733.sdk.core.bean.UserInfo.getInstance().username);

        ok(cb -> SdkApiClient.sendSms("13977700002", "86", "5", false, cb));
        assertEquals("绑定成功", ok(cb -> SdkApiClient.bindPhone("13977700002", server.smsCode("13977700002"), "86", cb)).getMessage());
        refused(cb -> SdkApiClient.bindPhone("13977700002", "000000", "86", cb), "该手机号已绑定其他账号");
        ok(cb -> SdkApiClient.sendSms("13977700002", "86", "6", false, cb));
        assertEquals("解绑成功", ok(cb -> SdkApiClient.unbindPhone("13977700002", server.smsCode("13977700002"), "86", cb)).getMessage());

        refused(cb -> SdkApiClient.verifyIdentity("张三", "123", cb), "姓名或身份证号格式不正确");
        assertEquals("实名认证成功", ok(cb -> SdkApiClient.verifyIdentity("张三", "110101199001011234", cb)).getMessage());
        assertEquals("新名字", ok(cb -> SdkApiClient.changeNickname("新名字", cb)).getString("nickname"));
    }

    @Test
    public void subAccountFamily() throws Exception {
        DialogRulesTest.signIn("rules_xh1");
        ApiResponse list = ok(SdkApiClient::getXiaohaoList);
        String first = list.getJSONArray("list").getJSONObject(0).getString("id");
        ApiResponse made = ok(cb -> SdkApiClient.createXiaohao("小号2", cb));
        assertEquals("小号2", made.getString("nickname"));
        refused(cb -> SdkApiClient.createXiaohao(" ", cb), "请输入小号名称");
        assertEquals("改名", ok(cb -> SdkApiClient.changeXiaohaoNickname(first, "改名", cb)).getString("nickname"));
        ok(cb -> SdkApiClient.checkXiaohaoStatus(first, cb));
        assertEquals(first, ok(SdkApiClient::getXiaohaoList).getJSONObject("last_login").getString("id"));
        refused(cb -> SdkApiClient.checkXiaohaoStatus("nope", cb), "小号不存在");
    }

    @Test
    public void payFamily() throws Exception {
        DialogRulesTest.signIn("rules_payer1");
        PayParams pay = new PayParams();
        pay.amount = 6;
        pay.serverid = "1";
        pay.productname = "元宝";
        pay.productdesc = "60元宝";
        pay.roleid = "r1";
        ApiResponse order = ok(cb -> SdkApiClient.payOrder(pay, cb));
        pay.order_id = order.getString("b");
        assertEquals(server.lastOrderId(), pay.order_id);
        assertTrue(order.getString("url").startsWith(PlatformServer.baseUrl()));
        assertEquals("1", ok(cb -> SdkApiClient.queryOrder(pay, cb)).getJSONObject("a").getString("status"));

        refused(cb -> SdkApiClient.payPtb(pay, cb), "平台币余额不足");
        server.setCoins("rules_payer1", 10);
        assertEquals("平台币支付成功", ok(cb -> SdkApiClient.payPtb(pay, cb)).getMessage());
        assertEquals("2", ok(cb -> SdkApiClient.queryOrder(pay, cb)).getJSONObject("a").getString("status"));
        assertEquals(pay.order_id, array(ok(cb -> SdkApiClient.getPayRecords(2, 1, cb))).getJSONObject(0).getString("a"));

        ApiResponse second = ok(cb -> SdkApiClient.payOrder(pay, cb));
        assertEquals("订单已取消", ok(cb -> SdkApiClient.closeOrder(second.getString("b"), cb)).getMessage());
        refused(cb -> SdkApiClient.closeOrder(pay.order_id, cb), "订单不存在或已支付");
    }

    @Test
    public void cardAndCouponFamily() throws Exception {
        DialogRulesTest.signIn("rules_card1");
        JSONObject card = ok(cb -> SdkApiClient.getGiftList(1, cb)).getJSONArray("list").getJSONObject(0);
        assertEquals("101", card.getString("id"));
        String code = ok(cb -> SdkApiClient.getCard(101, cb)).getString("cardpass");
        assertFalse(code.isEmpty());
        assertEquals(code, ok(cb -> SdkApiClient.readCard(101, cb)).getString("cardpass"));
        assertEquals(1, ok(cb -> SdkApiClient.getMyGiftList(1, cb)).getJSONArray("list").length());

        JSONArray coupons = ok(cb -> SdkApiClient.getCouponSdk(0, cb)).getJSONArray("list");
        String couponId = coupons.getJSONObject(0).getString("id");
        ok(cb -> SdkApiClient.getCard(Integer.parseInt(couponId), cb));
        refused(cb -> SdkApiClient.getCard(Integer.parseInt(couponId), cb), "已领取过该代金券");
        assertEquals(couponId, ok(cb -> SdkApiClient.getMyCoupons(0, 1, cb)).getJSONArray("list").getJSONObject(0).getString("id"));
        assertNotNull(ok(SdkApiClient::getAdAndCoupon).getJSONObject("pop_ad"));
    }

    @Test
    public void rebateAndMessageFamily() throws Exception {
        DialogRulesTest.signIn("rules_msg1");
        assertEquals("申请已提交，请等待审核", ok(cb -> SdkApiClient.readCard(201, cb)).getMessage());
        refused(cb -> SdkApiClient.readCard(201, cb), "已申请过该活动");
        assertEquals("单日充值返利", array(ok(cb -> SdkApiClient.getRebateList(1, 1, cb))).getJSONObject(0).getString("activity_title"));
        assertEquals(3, ok(cb -> SdkApiClient.getGameNewsList(1, 20, 0, cb)).getJSONArray("list").length());

        assertEquals(2, ok(SdkApiClient::getUnreadCommentCount).getInt("tz"));
        ok(cb -> SdkApiClient.markPushMsgRead("701", cb));
        assertEquals(1, ok(SdkApiClient::getUnreadCommentCount).getInt("tz"));
        ok(SdkApiClient::setCommentRead);
        assertEquals(0, ok(SdkApiClient::getUnreadCommentCount).getInt("tz"));
        assertTrue(array(ok(cb -> SdkApiClient.getInformList(1, cb))).getJSONObject(1).getBoolean("read"));
        assertEquals(1, ok(cb -> SdkApiClient.getFeedbackInform(1, cb)).getJSONArray("feedbackList").length());
        assertEquals(0, ok(SdkApiClient::getUnreadCommentCount).getInt("fk"));
    }

    @Test
    public void commentFamily() throws Exception {
        DialogRulesTest.signIn("rules_talker1");
        refused(cb -> SdkApiClient.submitComment("1001", "", "", "好", false, true, cb), "评论内容太短");
        String id = ok(cb -> SdkApiClient.submitComment("1001", "", "", "很好玩的游戏", false, true, cb)).getString("id");
        ok(cb -> SdkApiClient.submitComment("1001", id, id, "同意楼上", false, true, cb));
        JSONObject top = ok(cb -> SdkApiClient.getComments("1001", "", "0", 1, 20, cb)).getJSONArray("comments").getJSONObject(0);
        assertEquals("很好玩的游戏", top.getString("content"));
        assertEquals(1, top.getInt("reply_count"));
        assertEquals("同意楼上", ok(cb -> SdkApiClient.getCommentReplies(id, "1001", "", "0", 1, 20, cb))
                .getJSONArray("replies").getJSONObject(0).getString("content"));
        assertEquals("点赞成功", ok(cb -> SdkApiClient.likeComment(id, cb)).getMessage());
        refused(cb -> SdkApiClient.likeComment(id, cb), "已经赞过了");
    }

    @Test
    public void reportFamily() {
        DialogRulesTest.signIn("rules_rep1");
        RoleInfo role = new RoleInfo();
        role.serverid = "1";
        role.servername = "一区";
        role.roleid = "r9";
        role.rolename = "剑仙";
        role.rolelevel = "3";
        ok(cb -> SdkApiClient.reportRoleInfo(role, cb));
        ok(cb -> SdkApiClient.submitException("crash at rules test", cb));
        assertTrue(server.exceptionReports().contains("crash at rules test"));
        ok(cb -> SdkApiClient.submitUserInfo("aid", "imei", "oaid", cb));
        ok(SdkApiClient::reportOffline);
        // an unverified player past the guest limit is stopped; a report in flight blocks the next
        Result first = new Result();
        Result skipped = new Result();
        SdkApiClient.reportPlayTime(true, 3600, first);
        SdkApiClient.reportPlayTime(true, 3600, skipped);
        Screens.waitFor(() -> first.done);
        assertFalse(skipped.done);
        ApiResponse play = ok(cb -> SdkApiClient.reportPlayTime(true, 3600, cb));
        assertFalse(play.getBoolean("cancelable", true));
        assertFalse(play.getString("message").isEmpty());
        assertFalse(ok(cb -> SdkApiClient.checkUnderagePop(true, 0, cb)).getString("notice").isEmpty());
    }
}
