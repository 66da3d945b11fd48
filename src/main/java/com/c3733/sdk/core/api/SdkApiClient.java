/*
 * Builds and sends each platform API request from static methods. A public method assembles a
 * JSONObject, usually the base params from RequestParams plus its own name/value pairs through
 * params or put, and passes it to send. send turns the non-null values into a String map, appends
 * the endpoint name to the configured base url and runs an ApiRequest. DecryptingCallback decrypts
 * the answer with a key and iv derived from the app key before the caller's callback sees it. Some
 * endpoints wrap or replace the caller's callback, and reportPlayTime allows only one report in
 * flight through the shared busy flag.
 */
package com.c3733.sdk.core.api;

import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The platform API: every request is sent here, through ApiRequest with the base params of
 * RequestParams, and answered through DecryptingCallback. int, long and boolean arguments are sent
 * as their decimal / "true" / "false" text.
 */
public final class SdkApiClient {

    /*
     * Endpoint table. The path of each request is the name of the method that sends it, appended
     * to AppConfig.getApiBaseUrl(). Request parameters are listed beside each path (besides the
     * base set of RequestParams.createBaseParams: app_id, channel_id, uuid, platform, sdk_version,
     * sdk_type, action_token, sign, package_name, sdk_version_code, app_version_code, game_id, mac,
     * cp_id, login_type, uid, and "from" added by ApiRequest).
     */
    /** answer: SdkConfig.applyConfig fields, update_rule, android_push_url, rsa_key, heartbeat, can_not_go_to_box */
    static final String INIT_SDK = "initSdk";
    /**
     * Sent with the base params only; initTracking passes the caller's callback straight through,
     * with no wrapper.
     */
    static final String INIT_TRACKING = "initTracking";
    /** + buildLoginParams (account, cc, channel_code, channel_name, domain, request_id, login_action, countryCode, deviceid, androidid, oaid, imei), password */
    static final String LOGIN = "login";
    /** + buildLoginParams, auth_token */
    static final String LOGIN_BY_TOKEN = "loginByToken";
    /** + buildLoginParams (account = phone, countryCode), code, s1, s2 */
    static final String REGISTER_BY_PHONE = "registerByPhone";
    /**
     * Base params only; registerOne takes no argument besides the callback.
     */
    static final String REGISTER_ONE = "registerOne";
    /** + buildLoginParams (account), password */
    static final String REGISTER_NEW = "registerNew";
    /** account */
    static final String HAS_MOBILE = "hasMobile";
    /** phone, country_code, type, is_voice */
    static final String SEND_SMS = "sendSms";
    /** phone, code, country_code, password */
    static final String RESET_PASSWORD = "resetPassword";
    /** phone, code, country_code */
    static final String BIND_PHONE = "bindPhone";
    /** phone, code, country_code */
    static final String UNBIND_PHONE = "unbindPhone";
    /** real_name, id_number */
    static final String VERIFY_IDENTITY = "verifyIdentity";
    /** nickname */
    static final String CHANGE_NICKNAME = "changeNickname";
    /**
     * Base params only; the answer reaches the caller through ConfigSaveCallback rather than
     * directly.
     */
    static final String GET_USER_INFO = "getUserInfo";
    /**
     * Base params only.
     */
    static final String GET_XIAOHAO_LIST = "getXiaohaoList";
    /** nickname */
    static final String CREATE_XIAOHAO = "createXiaohao";
    /** xh_id, nickname */
    static final String CHANGE_XIAOHAO_NICKNAME = "changeXiaohaoNickname";
    /** xh_id */
    static final String CHECK_XIAOHAO_STATUS = "checkXiaohaoStatus";
    /** + buildPayParams (cp_id, channel_code, channel_name, server_id, product_name, product_desc, attach, amount, role_id, username, token, pay_uid) */
    static final String PAY_ORDER = "payOrder";
    /** order_id */
    static final String QUERY_ORDER = "queryOrder";
    /** + buildPayParams, order_id */
    static final String PAY_PTB = "payPtb";
    /** order_id */
    static final String CLOSE_ORDER = "closeOrder";
    /** type, page */
    static final String GET_PAY_RECORDS = "getPayRecords";
    /** page */
    static final String GET_GIFT_LIST = "getGiftList";
    /** page */
    static final String GET_MY_GIFT_LIST = "getMyGiftList";
    /** id */
    static final String GET_CARD = "getCard";
    /** id */
    static final String READ_CARD = "readCard";
    /** type */
    static final String GET_COUPON_SDK = "getCouponSdk";
    /** type, page */
    static final String GET_MY_COUPONS = "getMyCoupons";
    /**
     * Base params only, with the caller's callback passed through.
     */
    static final String GET_AD_AND_COUPON = "getAdAndCoupon";
    /** type, page */
    static final String GET_REBATE_LIST = "getRebateList";
    /** page, page_size, type */
    static final String GET_GAME_NEWS_LIST = "getGameNewsList";
    /**
     * Base params only.
     */
    static final String GET_UNREAD_COMMENT_COUNT = "getUnreadCommentCount";
    /** page */
    static final String GET_INFORM_LIST = "getInformList";
    /** id */
    static final String MARK_PUSH_MSG_READ = "markPushMsgRead";
    /**
     * Base params only; no id is sent, unlike markPushMsgRead.
     */
    static final String SET_COMMENT_READ = "setCommentRead";
    /** page */
    static final String GET_FEEDBACK_INFORM = "getFeedbackInform";
    /** game_id, comment_id, type, page, page_size */
    static final String GET_COMMENTS = "getComments";
    /** comment_id, game_id, class_id, type, page, page_size */
    static final String GET_COMMENT_REPLIES = "getCommentReplies";
    /** game_id, reply_id, reply_parent_id, content, anonymous, from_sdk */
    static final String SUBMIT_COMMENT = "submitComment";
    /** comment_id */
    static final String LIKE_COMMENT = "likeComment";
    /**
     * Base params only; reportOffline adds nothing of its own.
     */
    static final String REPORT_OFFLINE = "reportOffline";
    /** server_id, server_name, role_id, role_name, role_level */
    static final String REPORT_ROLE_INFO = "reportRoleInfo";
    /** androidid, imei, oaid */
    static final String SUBMIT_USER_INFO = "submitUserInfo";
    /** online, play_time (seconds) */
    static final String REPORT_PLAY_TIME = "reportPlayTime";
    /** login, age */
    static final String CHECK_UNDERAGE_POP = "checkUnderagePop";
    /** content */
    static final String SUBMIT_EXCEPTION = "submitException";
    /**
     * Base params only, answered by a fixed StoreAddCallback instead of a caller callback.
     */
    static final String GET_GAME_DETAIL = "getGameDetail";
    /**
     * Base params only, answered by a fixed StoreUpdateCallback.
     */
    static final String GET_TOUTIAO_LIST = "getToutiaoList";
    /**
     * Base params only, answered by a fixed StoreRemoveCallback.
     */
    static final String GET_NOTICE_SDK = "getNoticeSdk";
    /**
     * Base params only, answered by a ScreenRecordRuleCallback built around the caller's Context.
     */
    static final String LOAD_NOTICE = "loadNotice";

    /** Failed init attempts; UpdateCheckCallback retries once while this is below 2. */
    static int state;

    /** Set while a play-time report is in flight; ForwardingCallback clears it. */
    private static volatile boolean busy;

    /**
     * Never instantiated; every member is static, so state and busy are shared across the whole
     * process.
     */
    private SdkApiClient() {
    }

    /** Base params for act plus the given name/value pairs. */
    private static JSONObject params(String act, String... pairs) {
        // act goes to createBaseParams, and put then writes the pairs into that same object, so a
        // pair whose name matches a base key replaces the base value. A pair with a null value
        // removes the key instead, because org.json's put drops null values.
        return put(RequestParams.createBaseParams(act).toJson(), pairs);
    }

    private static JSONObject put(JSONObject json, String... pairs) {
        try {
            // Pairs are read as name, value, name, value. An odd count makes pairs[i + 1] run past
            // the end on the last name. The exception is caught below, the pairs before it stay,
            // and the request is still sent. For ("page", "2", "type"), page becomes "2" and type
            // is left out.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /** Sends the params (as String values in the query) to base + path. */
    private static void send(String path, JSONObject params, ResultCallback cb) {
        // Flattens the JSON into a String map for ApiRequest. Numbers, booleans and nested objects
        // become their String.valueOf text, and the map keeps no key order.
        Map map = new HashMap();
        Iterator keys = params.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = params.opt(key);
            // Both a Java null and JSONObject.NULL are skipped, so an absent value never goes out
            // as the text "null".
            if (value != null && value != JSONObject.NULL) {
                map.put(key, String.valueOf(value));
            }
        }
        // The url is the AppConfig base url with the endpoint name appended, for example base +
        // "login". Each answer passes through DecryptingCallback before cb is reached. That
        // callback gets the default key and iv, which are recomputed from the app key on each
        // send.
        new ApiRequest(AppConfig.getInstance().getApiBaseUrl() + path, map,
                new DecryptingCallback(defaultKey(), defaultIv(), cb)).execute();
    }

    /** The default AES key and iv: the two halves of md5(appKey). */
    private static byte[] defaultKey() {
        // The md5 text of the app key is split at index 16. Characters 0 to 15 become the key and
        // the rest become the iv, each turned into bytes with the platform default charset. A
        // 32-character digest gives 16 bytes for each, the AES-128 key and block size.
        return SdkUtils.md5(String.valueOf(CoreApi.getSDKParam().appKey)).substring(0, 16).getBytes();
    }

    private static byte[] defaultIv() {
        // Same digest as defaultKey; substring(16) takes everything after the key half.
        return SdkUtils.md5(String.valueOf(CoreApi.getSDKParam().appKey)).substring(16).getBytes();
    }

    /** Decrypts a code-2 answer's data with the default key and iv. */
    static String decryptDefault(String data) throws Exception {
        // Uses the same key and iv that send hands to DecryptingCallback, so data from any
        // endpoint decrypts the same way.
        return SdkUtils.aesDecryptFromBase64(data, defaultKey(), defaultIv());
    }

    static void setBusy(boolean value) {
        // A plain volatile write with no lock. A clear from any thread lets the next
        // reportPlayTime call through.
        busy = value;
    }

    /** Applies the init answer, then hands it to the delegate. */
    static void processUpdateResponse(ApiResponse response, ResultCallback delegate) {
        // The config is applied before the optional fields below and before the delegate runs, so
        // the delegate already sees the new settings.
        SdkConfig.applyConfig(response);
        // An empty or missing rsa_key leaves the stored key as it was.
        if (!SdkUtils.isNullOrEmpty(response.getString("rsa_key"))) {
            SdkConfig.saveRsaKey(response.getString("rsa_key"));
        }
        // Only a positive heartbeat replaces the current one; 0 or a negative value keeps it.
        if (response.getLong("heartbeat") > 0) {
            SdkConfig.setHeartbeat(response.getLong("heartbeat"));
        }
        // Written on every answer, unlike the two fields above.
        SdkConfig.setCanNotGoToBox(response.getInt("can_not_go_to_box"));
        // With no delegate the answer is still applied; only the notification is skipped.
        if (delegate != null) {
            delegate.onSuccess(response);
        }
    }

    // ---- init, config and update

    public static void initSdk(ResultCallback cb) {
        // AppConfig is initialised before send reads getApiBaseUrl for this request.
        AppConfig.getInstance().init();
        // The caller's callback is wrapped in UpdateCheckCallback rather than passed directly.
        send(INIT_SDK, params(INIT_SDK), new UpdateCheckCallback(cb));
    }

    public static void initTracking(ResultCallback cb) {
        send(INIT_TRACKING, params(INIT_TRACKING), cb);
    }

    public static void loadNotice(Context context) {
        send(LOAD_NOTICE, params(LOAD_NOTICE), new ScreenRecordRuleCallback(context));
    }

    public static void getGameDetail() {
        send(GET_GAME_DETAIL, params(GET_GAME_DETAIL), new StoreAddCallback());
    }

    public static void getToutiaoList() {
        send(GET_TOUTIAO_LIST, params(GET_TOUTIAO_LIST), new StoreUpdateCallback());
    }

    public static void getNoticeSdk() {
        send(GET_NOTICE_SDK, params(GET_NOTICE_SDK), new StoreRemoveCallback());
    }

    public static void checkUnderagePop(boolean login, int age, ResultCallback cb) {
        // Sent as text; for example, login true and age 16 go out as "true" and "16".
        send(CHECK_UNDERAGE_POP, params(CHECK_UNDERAGE_POP, "login", String.valueOf(login), "age", String.valueOf(age)), cb);
    }

    // ---- login, register and SMS

    public static void login(String username, String password, ResultCallback cb) {
        // buildLoginParams takes username as the account; password is then added on top of the
        // login set.
        send(LOGIN, put(RequestParams.buildLoginParams(null, username, null, null, null), "password", password), cb);
    }

    public static void loginByToken(String token, ResultCallback cb) {
        // Every optional login argument is null; the token goes out as auth_token.
        send(LOGIN_BY_TOKEN, put(RequestParams.buildLoginParams(null, null, null, null, null), "auth_token", token), cb);
    }

    public static void phoneLogin(String phone, String code, String countryCode, String s1, String s2, ResultCallback cb) {
        // Same endpoint and params as registerByPhone, to which it only forwards.
        registerByPhone(phone, code, countryCode, s1, s2, cb);
    }

    public static void registerByPhone(String phone, String code, String countryCode, String s1, String s2, ResultCallback cb) {
        // phone fills the account slot and countryCode the third slot of buildLoginParams; code,
        // s1 and s2 are added as plain pairs, and a null one is left out.
        send(REGISTER_BY_PHONE, put(RequestParams.buildLoginParams(null, phone, countryCode, null, null),
                "code", code, "s1", s1, "s2", s2), cb);
    }

    public static void registerOne(ResultCallback cb) {
        send(REGISTER_ONE, params(REGISTER_ONE), cb);
    }

    public static void registerNew(String username, String password, ResultCallback cb) {
        // Same params as login, sent to registerNew instead.
        send(REGISTER_NEW, put(RequestParams.buildLoginParams(null, username, null, null, null), "password", password), cb);
    }

    public static void hasMobile(String account, ResultCallback cb) {
        // Only the account is added; a null account drops the key.
        send(HAS_MOBILE, params(HAS_MOBILE, "account", account), cb);
    }

    public static void sendSms(String phone, String countryCode, String type, boolean isVoice, ResultCallback cb) {
        // isVoice goes out as "true" or "false".
        send(SEND_SMS, params(SEND_SMS, "phone", phone, "country_code", countryCode, "type", type,
                "is_voice", String.valueOf(isVoice)), cb);
    }

    public static void sendVerifyCode(String phone, String countryCode, String type, boolean isVoice, ResultCallback cb) {
        // Forwards to sendSms unchanged.
        sendSms(phone, countryCode, type, isVoice, cb);
    }

    public static void resetPassword(String phone, String code, String countryCode, String password, ResultCallback cb) {
        // Phone, code and new password go in one call on the plain base params; no login params
        // are built.
        send(RESET_PASSWORD, params(RESET_PASSWORD, "phone", phone, "code", code, "country_code", countryCode,
                "password", password), cb);
    }

    // ---- account, bind, nickname and identity

    public static void getUserInfo(ResultCallback cb) {
        // The caller's callback is wrapped in ConfigSaveCallback.
        send(GET_USER_INFO, params(GET_USER_INFO), new ConfigSaveCallback(cb));
    }

    public static void bindPhone(String phone, String code, String countryCode, ResultCallback cb) {
        // Same three pairs as unbindPhone; only the endpoint differs.
        send(BIND_PHONE, params(BIND_PHONE, "phone", phone, "code", code, "country_code", countryCode), cb);
    }

    public static void unbindPhone(String phone, String code, String countryCode, ResultCallback cb) {
        send(UNBIND_PHONE, params(UNBIND_PHONE, "phone", phone, "code", code, "country_code", countryCode), cb);
    }

    public static void verifyIdentity(String realName, String idNumber, ResultCallback cb) {
        send(VERIFY_IDENTITY, params(VERIFY_IDENTITY, "real_name", realName, "id_number", idNumber), cb);
    }

    public static void changeNickname(String nickname, ResultCallback cb) {
        send(CHANGE_NICKNAME, params(CHANGE_NICKNAME, "nickname", nickname), cb);
    }

    // ---- sub-accounts (xiaohao)

    public static void getXiaohaoList(ResultCallback cb) {
        send(GET_XIAOHAO_LIST, params(GET_XIAOHAO_LIST), cb);
    }

    public static void createXiaohao(String nickname, ResultCallback cb) {
        send(CREATE_XIAOHAO, params(CREATE_XIAOHAO, "nickname", nickname), cb);
    }

    public static void changeXiaohaoNickname(String id, String nickname, ResultCallback cb) {
        // The sub-account id goes out as xh_id.
        send(CHANGE_XIAOHAO_NICKNAME, params(CHANGE_XIAOHAO_NICKNAME, "xh_id", id, "nickname", nickname), cb);
    }

    public static void checkXiaohaoStatus(String id, ResultCallback cb) {
        send(CHECK_XIAOHAO_STATUS, params(CHECK_XIAOHAO_STATUS, "xh_id", id), cb);
    }

    // ---- pay and orders

    public static void payOrder(PayParams payParams, ResultCallback cb) {
        // buildPayParams returns the whole JSONObject, so it goes to send as it is.
        send(PAY_ORDER, RequestParams.buildPayParams(payParams), cb);
    }

    public static void queryOrder(PayParams payParams, ResultCallback cb) {
        // Only order_id is read from payParams; the other pay fields are not sent.
        send(QUERY_ORDER, params(QUERY_ORDER, "order_id", payParams.order_id), cb);
    }

    public static void payPtb(PayParams payParams, ResultCallback cb) {
        // The pay params plus order_id, which is not in the buildPayParams set.
        send(PAY_PTB, put(RequestParams.buildPayParams(payParams), "order_id", payParams.order_id), cb);
    }

    public static void closeOrder(String orderNo, ResultCallback cb) {
        send(CLOSE_ORDER, params(CLOSE_ORDER, "order_id", orderNo), cb);
    }

    public static void getPayRecords(int type, int page, ResultCallback cb) {
        // Both ints go out as decimal text; for example, type 1 and page 2 become "1" and "2".
        send(GET_PAY_RECORDS, params(GET_PAY_RECORDS, "type", String.valueOf(type), "page", String.valueOf(page)), cb);
    }

    // ---- cards and coupons

    public static void getGiftList(int page, ResultCallback cb) {
        send(GET_GIFT_LIST, params(GET_GIFT_LIST, "page", String.valueOf(page)), cb);
    }

    public static void getMyGiftList(int page, ResultCallback cb) {
        send(GET_MY_GIFT_LIST, params(GET_MY_GIFT_LIST, "page", String.valueOf(page)), cb);
    }

    public static void getCard(int id, ResultCallback cb) {
        // The int id is sent as decimal text, the same field that readCard sends.
        send(GET_CARD, params(GET_CARD, "id", String.valueOf(id)), cb);
    }

    public static void readCard(int id, ResultCallback cb) {
        send(READ_CARD, params(READ_CARD, "id", String.valueOf(id)), cb);
    }

    public static void getCouponSdk(int type, ResultCallback cb) {
        send(GET_COUPON_SDK, params(GET_COUPON_SDK, "type", String.valueOf(type)), cb);
    }

    public static void getMyCoupons(int type, int page, ResultCallback cb) {
        send(GET_MY_COUPONS, params(GET_MY_COUPONS, "type", String.valueOf(type), "page", String.valueOf(page)), cb);
    }

    public static void getAdAndCoupon(ResultCallback cb) {
        send(GET_AD_AND_COUPON, params(GET_AD_AND_COUPON), cb);
    }

    // ---- rebates, messages and notices

    public static void getRebateList(int type, int page, ResultCallback cb) {
        send(GET_REBATE_LIST, params(GET_REBATE_LIST, "type", String.valueOf(type), "page", String.valueOf(page)), cb);
    }

    public static void getGameNewsList(int page, int pageSize, int type, ResultCallback cb) {
        send(GET_GAME_NEWS_LIST, params(GET_GAME_NEWS_LIST, "page", String.valueOf(page),
                "page_size", String.valueOf(pageSize), "type", String.valueOf(type)), cb);
    }

    public static void getUnreadCommentCount(ResultCallback cb) {
        send(GET_UNREAD_COMMENT_COUNT, params(GET_UNREAD_COMMENT_COUNT), cb);
    }

    public static void getInformList(int page, ResultCallback cb) {
        send(GET_INFORM_LIST, params(GET_INFORM_LIST, "page", String.valueOf(page)), cb);
    }

    public static void markPushMsgRead(String id, ResultCallback cb) {
        send(MARK_PUSH_MSG_READ, params(MARK_PUSH_MSG_READ, "id", id), cb);
    }

    public static void setCommentRead(ResultCallback cb) {
        send(SET_COMMENT_READ, params(SET_COMMENT_READ), cb);
    }

    public static void getFeedbackInform(int page, ResultCallback cb) {
        send(GET_FEEDBACK_INFORM, params(GET_FEEDBACK_INFORM, "page", String.valueOf(page)), cb);
    }

    // ---- comments

    public static void getComments(String gameId, String commentId, String type, int page, int pageSize, ResultCallback cb) {
        // commentId and type are Strings, so a null one drops its key; page and page_size are
        // always present.
        send(GET_COMMENTS, params(GET_COMMENTS, "game_id", gameId, "comment_id", commentId, "type", type,
                "page", String.valueOf(page), "page_size", String.valueOf(pageSize)), cb);
    }

    public static void getCommentReplies(String commentId, String gameId, String classId, String type, int page, int pageSize, ResultCallback cb) {
        send(GET_COMMENT_REPLIES, params(GET_COMMENT_REPLIES, "comment_id", commentId, "game_id", gameId,
                "class_id", classId, "type", type, "page", String.valueOf(page), "page_size", String.valueOf(pageSize)), cb);
    }

    public static void submitComment(String gameId, String replyId, String replyParentId, String content,
                                     boolean anonymous, boolean fromSdk, ResultCallback cb) {
        // Both booleans go out as "true" or "false"; a null replyId or replyParentId leaves that
        // key out.
        send(SUBMIT_COMMENT, params(SUBMIT_COMMENT, "game_id", gameId, "reply_id", replyId,
                "reply_parent_id", replyParentId, "content", content, "anonymous", String.valueOf(anonymous),
                "from_sdk", String.valueOf(fromSdk)), cb);
    }

    public static void likeComment(String commentId, ResultCallback cb) {
        send(LIKE_COMMENT, params(LIKE_COMMENT, "comment_id", commentId), cb);
    }

    // ---- reports

    public static void reportOffline(ResultCallback cb) {
        send(REPORT_OFFLINE, params(REPORT_OFFLINE), cb);
    }

    public static void reportRoleInfo(RoleInfo roleInfo, ResultCallback cb) {
        // Each RoleInfo field is sent as given, and a null field drops its key; roleInfo itself
        // must be non-null.
        send(REPORT_ROLE_INFO, params(REPORT_ROLE_INFO, "server_id", roleInfo.serverid, "server_name", roleInfo.servername,
                "role_id", roleInfo.roleid, "role_name", roleInfo.rolename, "role_level", roleInfo.rolelevel), cb);
    }

    public static void submitUserInfo(String androidId, String imei, String oaid, ResultCallback cb) {
        // Device ids are sent as given, and any that is null is left out.
        send(SUBMIT_USER_INFO, params(SUBMIT_USER_INFO, "androidid", androidId, "imei", imei, "oaid", oaid), cb);
    }

    public static void submitException(String content, ResultCallback cb) {
        send(SUBMIT_EXCEPTION, params(SUBMIT_EXCEPTION, "content", content), cb);
    }

    /** Skipped while the previous report is in flight. */
    public static void reportPlayTime(boolean online, long seconds, ResultCallback cb) {
        // A report that arrives while another is in flight is dropped without calling cb.
        if (busy) {
            return;
        }
        // Set before send, so the flag covers the whole round trip; the logout task also clears
        // it.
        setBusy(true);
        // seconds goes out as decimal text, for example 300 as "300", and online as "true" or
        // "false".
        send(REPORT_PLAY_TIME, params(REPORT_PLAY_TIME, "online", String.valueOf(online), "play_time", String.valueOf(seconds)),
                new ForwardingCallback(cb));
    }
}
