// Stand-in for the platform backend (the HTTP server the SDK talks to), for the tests and the start; not part of the SDK.
package com.c3733.sdk.server;

import com.c3733.sdk.server.PlatformServer.Call;
import com.c3733.sdk.server.PlatformServer.Refusal;
import com.c3733.sdk.server.Store.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend's handlers, one per path. A handler's name
 * is the path (the name of the client method that sends the request); it reads the request's
 * parameters, works on the {@link Store} and returns the answer's data (a JSONObject, a JSONArray or
 * null), or throws a {@link Refusal} with the error code and message.
 */
final class Backend {
    private final PlatformServer server;
    private final Store store;

    Backend(PlatformServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    // ---- helpers ----

    /**
     * The signed-in user the request is for, or null: by uid (a user's id, or one of the user's
     * sub-account ids), or by the login token where one is sent.
     */
    private User caller(Call c) {
        User u = store.users.get(c.get("uid"));
        for (User owner : store.users.values()) {
            for (JSONObject sub : owner.subAccounts) {
                if (u == null && sub.optString("id").equals(c.get("uid"))) {
                    u = owner;
                }
            }
        }
        if (u == null && !c.get("token").isEmpty()) {
            u = store.userByToken(c.get("token"));
        }
        return u;
    }

    /** The caller, who must be signed in. */
    private User user(Call c) {
        User u = caller(c);
        if (u == null) {
            throw new Refusal(0, "请先登录");
        }
        return u;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Checks and uses up the SMS code sent to phone. */
    private void checkSms(String phone, String code) {
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Refusal(0, "验证码错误");
        }
        store.smsCodes.remove(phone);
    }

    /** The login answer: a user id, b token, c bound (1/0), d nickname, h mobile, birthday, username, and the
     * certification (the verified birthday; empty while not verified). */
    private JSONObject loginAnswer(User u) throws Exception {
        JSONObject d = new JSONObject();
        d.put("a", u.uid);
        d.put("b", u.token);
        d.put("c", u.mobile.isEmpty() ? 0 : 1);
        d.put("d", u.nickname);
        d.put("h", u.mobile);
        d.put("birthday", u.birthday);
        d.put("username", u.username);
        d.put("certification", u.authStatus == 1 ? u.birthday : "");
        return d;
    }

    private JSONArray page(List<?> all, int page, int pageSize) {
        JSONArray arr = new JSONArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            arr.put(all.get(i));
        }
        return arr;
    }

    private static List<JSONObject> items(JSONArray arr) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            list.add(arr.optJSONObject(i));
        }
        return list;
    }

    // ---- init and config ----

    JSONObject initSdk(Call c) throws Exception {
        JSONObject d = new JSONObject(store.content.getJSONObject("init").toString());
        d.put("rsa_key", server.rsaPublicKey());
        return d;
    }

    JSONObject initTracking(Call c) {
        return new JSONObject();
    }

    JSONObject loadNotice(Call c) {
        return store.content.optJSONObject("record_notice");
    }

    // ---- login, register, SMS ----

    JSONObject login(Call c) throws Exception {
        User u = store.userByName(c.get("account"));
        if (u == null) {
            u = store.userByMobile(c.get("account"));
        }
        if (u == null || !u.password.equals(c.get("password"))) {
            throw new Refusal(0, "账号或密码错误");
        }
        c.msg = "登录成功";
        return loginAnswer(u);
    }

    JSONObject loginByToken(Call c) throws Exception {
        User u = store.userByToken(c.get("auth_token"));
        if (u == null) {
            throw new Refusal(0, "授权已失效，请重新登录");
        }
        c.msg = "登录成功";
        return loginAnswer(u);
    }

    /**
     * Phone sign-in: with the SMS code just sent (the phone's user is made on first use; a new s1/s2
     * pair is given out), or, for the automatic login, with the s1/s2 pair an earlier phone login
     * gave out (kept, as the client keeps it).
     */
    JSONObject registerByPhone(Call c) throws Exception {
        String phone = c.get("account");
        User u = store.userByMobile(phone);
        if (u == null || u.s1 == null || !u.s1.equals(c.get("s1")) || !u.s2.equals(c.get("s2"))) {
            checkSms(phone, c.get("code"));
            if (u == null) {
                u = store.newUser("m" + phone, store.randomDigits(8));
                u.mobile = phone;
                u.cc = c.get("countryCode");
            }
            u.s1 = store.randomToken();
            u.s2 = store.randomToken();
        }
        JSONObject d = loginAnswer(u);
        d.put("s1", u.s1);
        d.put("s2", u.s2);
        c.msg = "登录成功";
        return d;
    }

    /** A free guest account name ("su" and 8 digits). */
    JSONObject registerOne(Call c) throws Exception {
        String name;
        do {
            name = "su" + store.randomDigits(8);
        } while (store.userByName(name) != null);
        return new JSONObject().put("a", name);
    }

    JSONObject registerNew(Call c) throws Exception {
        String username = c.get("account"), password = c.get("password");
        if (username.length() < 4 || password.length() < 6) {
            throw new Refusal(0, "账号至少4位，密码至少6位");
        }
        if (store.userByName(username) != null) {
            throw new Refusal(0, "该账号已被注册");
        }
        c.msg = "注册成功";
        return loginAnswer(store.newUser(username, password));
    }

    /** The bound phone of an account, for the forgot-password page. */
    JSONObject hasMobile(Call c) throws Exception {
        User u = store.userByName(c.get("account"));
        if (u == null) {
            u = store.userByMobile(c.get("account"));
        }
        if (u == null) {
            throw new Refusal(0, "账号不存在");
        }
        if (u.mobile.isEmpty()) {
            throw new Refusal(0, "该账号未绑定手机，请联系客服");
        }
        return new JSONObject().put("mobile", u.mobile).put("country_code", u.cc.isEmpty() ? "86" : u.cc);
    }

    /** type 3 phone login, 4 reset password, 5 bind, 6 unbind. */
    JSONObject sendSms(Call c) {
        String phone = c.get("phone"), type = c.get("type");
        if (!phone.matches("\\d{5,15}")) {
            throw new Refusal(0, "手机号格式不正确");
        }
        User owner = store.userByMobile(phone);
        if ("4".equals(type) && owner == null) {
            throw new Refusal(0, "该手机号未绑定账号");
        }
        if ("5".equals(type) && owner != null) {
            throw new Refusal(0, "该手机号已绑定其他账号");
        }
        if ("6".equals(type) && (owner == null || !owner.uid.equals(c.get("uid")))) {
            throw new Refusal(0, "该手机号不是当前绑定的手机号");
        }
        String code = store.randomDigits(6);
        store.smsCodes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        c.msg = "验证码已发送";
        return null;
    }

    JSONObject resetPassword(Call c) {
        String phone = c.get("phone");
        User u = store.userByMobile(phone);
        if (u == null) {
            throw new Refusal(0, "该手机号未绑定账号");
        }
        checkSms(phone, c.get("code"));
        if (c.get("password").length() < 6) {
            throw new Refusal(0, "密码至少6位");
        }
        u.password = c.get("password");
        c.msg = "密码已重置";
        return null;
    }

    // ---- account ----

    JSONObject getUserInfo(Call c) throws Exception {
        User u = user(c);
        JSONObject d = new JSONObject();
        d.put("user_id", u.uid);
        d.put("username", u.username);
        d.put("nickname", u.nickname);
        d.put("avatar", u.avatar);
        d.put("mobile", u.mobile);
        d.put("ptb", String.format(Locale.CHINA, "%.2f", u.coins));
        d.put("is_official", u.official ? "1" : "0");
        d.put("auth_status", u.authStatus);
        d.put("is_svip", u.svip);
        d.put("cwk_remain_days", 0);
        d.put("is_cwk_member", 0);
        return d;
    }

    JSONObject bindPhone(Call c) {
        User u = user(c);
        String phone = c.get("phone");
        if (store.userByMobile(phone) != null) {
            throw new Refusal(0, "该手机号已绑定其他账号");
        }
        checkSms(phone, c.get("code"));
        u.mobile = phone;
        u.cc = c.get("country_code");
        c.msg = "绑定成功";
        return null;
    }

    JSONObject unbindPhone(Call c) {
        User u = user(c);
        if (!u.mobile.equals(c.get("phone"))) {
            throw new Refusal(0, "该手机号不是当前绑定的手机号");
        }
        checkSms(u.mobile, c.get("code"));
        u.mobile = "";
        u.cc = "";
        c.msg = "解绑成功";
        return null;
    }

    /** Real name and an 18-character id number; the birth date in it decides under-age rules. */
    JSONObject verifyIdentity(Call c) {
        User u = user(c);
        String name = c.get("real_name"), id = c.get("id_number").toUpperCase();
        if (name.length() < 2 || !id.matches("\\d{17}[0-9X]")) {
            throw new Refusal(0, "姓名或身份证号格式不正确");
        }
        u.realName = name;
        u.idNumber = id;
        u.birthday = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
        u.authStatus = 1;
        c.msg = "实名认证成功";
        return null;
    }

    JSONObject changeNickname(Call c) throws Exception {
        User u = user(c);
        String nickname = c.get("nickname").trim();
        if (nickname.isEmpty() || nickname.length() > 16) {
            throw new Refusal(0, "昵称长度为1-16个字符");
        }
        u.nickname = nickname;
        c.msg = "修改成功";
        return new JSONObject().put("nickname", nickname);
    }

    // ---- sub-accounts ----

    private JSONObject subAccount(User u, String id) {
        for (JSONObject s : u.subAccounts) {
            if (s.optString("id").equals(id)) {
                return s;
            }
        }
        throw new Refusal(0, "小号不存在");
    }

    JSONObject getXiaohaoList(Call c) throws Exception {
        User u = user(c);
        if (u.subAccounts.isEmpty()) {
            newSubAccount(u, "小号1");
        }
        JSONObject d = new JSONObject();
        d.put("list", new JSONArray(u.subAccounts));
        d.put("last_login", u.lastSubId == null ? new JSONObject() : subAccount(u, u.lastSubId));
        return d;
    }

    private JSONObject newSubAccount(User u, String name) throws Exception {
        JSONObject s = new JSONObject();
        String id = store.nextId();
        s.put("id", id);
        s.put("nickname", name);
        s.put("mem_id", u.uid + "_" + id);
        s.put("status", 1);
        s.put("lastLoginTime", 0);
        u.subAccounts.add(s);
        return s;
    }

    JSONObject createXiaohao(Call c) throws Exception {
        User u = user(c);
        String name = c.get("nickname").trim();
        if (name.isEmpty()) {
            throw new Refusal(0, "请输入小号名称");
        }
        if (u.subAccounts.size() >= 10) {
            throw new Refusal(0, "小号数量已达上限");
        }
        c.msg = "创建成功";
        return newSubAccount(u, name);
    }

    JSONObject changeXiaohaoNickname(Call c) throws Exception {
        JSONObject s = subAccount(user(c), c.get("xh_id"));
        if (c.get("nickname").trim().isEmpty()) {
            throw new Refusal(0, "请输入小号名称");
        }
        s.put("nickname", c.get("nickname").trim());
        c.msg = "修改成功";
        return s;
    }

    /** Enters the game with a sub-account: it becomes the last login. */
    JSONObject checkXiaohaoStatus(Call c) throws Exception {
        User u = user(c);
        JSONObject s = subAccount(u, c.get("xh_id"));
        if (s.optInt("status") != 1) {
            throw new Refusal(0, "该小号不可用");
        }
        s.put("lastLoginTime", now());
        u.lastSubId = s.optString("id");
        return s;
    }

    // ---- pay ----

    /** Makes an unpaid order. */
    JSONObject payOrder(Call c) throws Exception {
        User u = user(c);
        double amount;
        try {
            amount = Double.parseDouble(c.get("amount"));
        } catch (NumberFormatException e) {
            throw new Refusal(0, "金额不正确");
        }
        if (amount < 0.01) {
            throw new Refusal(0, "金额不正确");
        }
        String orderId = "SDK" + store.nextId();
        JSONObject o = new JSONObject();
        o.put("order_id", orderId);
        o.put("uid", u.uid);
        o.put("amount", amount);
        o.put("role_id", c.get("role_id"));
        o.put("role_name", u.roles.containsKey(c.get("role_id")) ? u.roles.get(c.get("role_id")) : "");
        o.put("product_name", c.get("product_name"));
        o.put("status", "1");
        o.put("closed", 0);
        o.put("create_time", now());
        store.orders.put(orderId, o);
        store.lastOrderId = orderId;
        String base = server.baseUrl0();
        JSONObject d = new JSONObject();
        d.put("a", "P" + orderId);
        d.put("b", orderId);
        d.put("c", store.randomToken());
        d.put("url", base + "float.php/float/sdk/pay_center.html?order_id=" + orderId);
        d.put("resultUrl", base + "float.php/float/sdk/pay_result.html?order_id=" + orderId);
        c.msg = "下单成功";
        return d;
    }

    private JSONObject order(Call c) {
        JSONObject o = store.order(c.get("order_id"));
        if (o == null || !o.optString("uid").equals(user(c).uid)) {
            throw new Refusal(0, "订单不存在");
        }
        return o;
    }

    /** An order's state: status "1" unpaid, "2" paid. */
    JSONObject queryOrder(Call c) throws Exception {
        JSONObject o = order(c);
        return new JSONObject().put("a", new JSONObject().put("order_id", o.optString("order_id")).put("status", o.optString("status")));
    }

    /** Pays an order with platform coins: refused unless the balance covers it. */
    JSONObject payPtb(Call c) throws Exception {
        User u = user(c);
        JSONObject o = order(c);
        if ("2".equals(o.optString("status")) || o.optInt("closed") == 1) {
            throw new Refusal(0, "订单已支付或已关闭");
        }
        double amount = o.optDouble("amount");
        if (u.coins < amount) {
            throw new Refusal(0, "平台币余额不足");
        }
        u.coins -= amount;
        o.put("status", "2");
        c.msg = "平台币支付成功";
        return null;
    }

    JSONObject closeOrder(Call c) throws Exception {
        JSONObject o = store.order(c.get("order_id"));
        if (o == null || !o.optString("uid").equals(user(c).uid) || "2".equals(o.optString("status"))) {
            throw new Refusal(0, "订单不存在或已支付");
        }
        o.put("closed", 1);
        c.msg = "订单已取消";
        return null;
    }

    /** This user's orders: type 2 paid, 1 unpaid (closed ones among them). */
    JSONArray getPayRecords(Call c) throws Exception {
        User u = user(c);
        String status = c.getInt("type", 2) == 2 ? "2" : "1";
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : store.orders.values()) {
            if (o.optString("uid").equals(u.uid) && o.optString("status").equals(status)) {
                mine.add(0, new JSONObject().put("a", o.optString("order_id")).put("b", o.optString("amount"))
                        .put("c", o.optString("role_name")).put("d", o.optString("create_time"))
                        .put("game_name", store.content.getJSONObject("detail").optString("title")).put("closed", o.optInt("closed")));
            }
        }
        return page(mine, c.getInt("page", 1), 20);
    }

    // ---- gift cards and coupons ----

    /** A card as this user sees it: with the code received, if any. */
    private JSONObject card(User u, JSONObject card) throws Exception {
        String code = u.cardCodes.get(card.optString("id"));
        return new JSONObject(card.toString()).put("cardpass", code == null ? "" : code)
                .put("status", code != null ? "已领取" : card.optInt("remain_count") > 0 ? "可领取" : "已领完")
                .put("remain_percent", card.optInt("remain_count") * 100 / Math.max(1, card.optInt("total_count")));
    }

    JSONObject getGiftList(Call c) throws Exception {
        User u = user(c);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : items(store.list("cards"))) {
            list.add(card(u, o));
        }
        return new JSONObject().put("list", page(list, c.getInt("page", 1), 20));
    }

    /** The cards this user has received. */
    JSONObject getMyGiftList(Call c) throws Exception {
        User u = user(c);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : items(store.list("cards"))) {
            if (u.cardCodes.containsKey(o.optString("id"))) {
                list.add(card(u, o));
            }
        }
        return new JSONObject().put("list", page(list, c.getInt("page", 1), 20));
    }

    /** A gift card's code for this user (made once), or claiming a coupon from the coupon centre. */
    JSONObject getCard(Call c) throws Exception {
        User u = user(c);
        String id = c.get("id");
        JSONObject card = store.find("cards", id);
        if (card != null) {
            String code = u.cardCodes.get(id);
            if (code == null) {
                if (card.optInt("remain_count") <= 0) {
                    throw new Refusal(0, "礼包已领完");
                }
                card.put("remain_count", card.optInt("remain_count") - 1);
                code = card.optString("code_prefix") + store.randomDigits(8);
                u.cardCodes.put(id, code);
            }
            c.msg = "领取成功";
            return new JSONObject().put("cardpass", code);
        }
        JSONObject coupon = store.find("coupons", id);
        if (coupon == null) {
            throw new Refusal(0, "礼包不存在");
        }
        if (u.coupons.containsKey(id)) {
            throw new Refusal(0, "已领取过该代金券");
        }
        if (coupon.optInt("vip") == 1 && !u.svip) {
            throw new Refusal(0, "该代金券仅限SVIP会员领取");
        }
        u.coupons.put(id, new JSONObject(coupon.toString()).put("received", true).put("state", 0));
        c.msg = "领取成功";
        return null;
    }

    /** A gift card's detail, or applying for a rebate activity (news item with apply_type 2). */
    JSONObject readCard(Call c) throws Exception {
        User u = user(c);
        String id = c.get("id");
        JSONObject card = store.find("cards", id);
        if (card != null) {
            return card(u, card);
        }
        JSONObject news = store.find("game_news", id);
        if (news == null) {
            throw new Refusal(0, "内容不存在");
        }
        for (JSONObject r : u.rebates) {
            if (r.optString("news_id").equals(id)) {
                throw new Refusal(0, "已申请过该活动");
            }
        }
        JSONObject r = new JSONObject();
        r.put("news_id", id);
        r.put("activity_title", news.optString("title"));
        r.put("threshold_text", news.optString("prizes_info"));
        r.put("status", 1);
        r.put("status_str", "审核中");
        r.put("status_color", "#FF9800");
        r.put("game_id", store.content.getJSONObject("init").optString("game_id"));
        r.put("xh_id", u.lastSubId == null ? "" : u.lastSubId);
        r.put("game_info", new JSONObject().put("title", store.content.getJSONObject("detail").optString("title"))
                .put("titlepic", store.content.getJSONObject("detail").optString("titlepic")));
        r.put("role_info", new JSONObject().put("name", "").put("role_area_name", ""));
        u.rebates.add(r);
        c.msg = "申请已提交，请等待审核";
        return null;
    }

    JSONObject getCouponSdk(Call c) throws Exception {
        User u = user(c);
        int type = c.getInt("type", 0);
        JSONArray list = new JSONArray();
        for (JSONObject o : items(store.list("coupons"))) {
            if (o.optInt("vip") == type) {
                list.put(new JSONObject(o.toString()).put("received", u.coupons.containsKey(o.optString("id"))));
            }
        }
        return new JSONObject().put("list", list).put("has_more", false);
    }

    /** type 0 usable, 1 expired, 2 used. */
    JSONObject getMyCoupons(Call c) throws Exception {
        User u = user(c);
        int type = c.getInt("type", 0);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : u.coupons.values()) {
            boolean expired = o.optLong("expire_time") > 0 && o.optLong("expire_time") < now();
            int state = o.optInt("state") == 2 ? 2 : expired ? 1 : 0;
            if (state == type) {
                mine.add(o);
            }
        }
        return new JSONObject().put("list", page(mine, c.getInt("page", 1), 20));
    }

    JSONObject getAdAndCoupon(Call c) throws Exception {
        return new JSONObject().put("pop_ad", store.content.getJSONObject("pop_ad"));
    }

    // ---- rebates, messages ----

    /** This user's rebate applications; type 1 pending, 2 shipped, 3 rejected. */
    JSONArray getRebateList(Call c) {
        User u = user(c);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : u.rebates) {
            if (r.optInt("status") == c.getInt("type", 1)) {
                mine.add(r);
            }
        }
        return page(mine, c.getInt("page", 1), 20);
    }

    JSONObject getGameNewsList(Call c) throws Exception {
        return new JSONObject().put("list", page(items(store.list("game_news")), c.getInt("page", 1), c.getInt("page_size", 20)));
    }

    private int unread(User u, String list) {
        int n = 0;
        for (JSONObject m : items(store.list(list))) {
            if (!u.readMessages.contains(list + m.optString("id"))) {
                n++;
            }
        }
        return n;
    }

    /** Unread counts: tz notices, fk feedback replies. */
    JSONObject getUnreadCommentCount(Call c) throws Exception {
        User u = user(c);
        return new JSONObject().put("tz", unread(u, "messages")).put("fk", unread(u, "feedback"));
    }

    JSONArray getInformList(Call c) throws Exception {
        User u = user(c);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : items(store.list("messages"))) {
            list.add(new JSONObject(m.toString()).put("read", u.readMessages.contains("messages" + m.optString("id"))));
        }
        return page(list, c.getInt("page", 1), 20);
    }

    JSONObject markPushMsgRead(Call c) {
        user(c).readMessages.add("messages" + c.get("id"));
        return null;
    }

    /** Marks every notice read. */
    JSONObject setCommentRead(Call c) {
        User u = user(c);
        for (JSONObject m : items(store.list("messages"))) {
            u.readMessages.add("messages" + m.optString("id"));
        }
        return null;
    }

    /** Feedback replies; listing them marks them read. */
    JSONObject getFeedbackInform(Call c) throws Exception {
        User u = user(c);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : items(store.list("feedback"))) {
            list.add(new JSONObject(m.toString()).put("read", u.readMessages.add("feedback" + m.optString("id")) ? 0 : 1));
        }
        return new JSONObject().put("feedbackList", page(list, c.getInt("page", 1), 20));
    }

    // ---- comments ----

    /** A comment as the lists show it, with this user's like. */
    private JSONObject commentOut(JSONObject stored, User viewer) throws Exception {
        int replies = 0;
        for (JSONObject r : store.comments) {
            if (r.optString("parent_id").equals(stored.optString("id"))) {
                replies++;
            }
        }
        User author = store.users.get(stored.optString("uid"));
        return new JSONObject().put("id", stored.optString("id")).put("content", stored.optString("content"))
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(stored.optLong("create_time") * 1000L)))
                .put("liked", viewer != null && viewer.liked.contains(stored.optString("id")) ? 1 : 0)
                .put("like_count", stored.optInt("like_count")).put("reply_count", replies)
                .put("author", new JSONObject().put("nickname", author.nickname).put("avatar", author.avatar));
    }

    /** A game's comments, newest first; page 1 also carries the hot ones (5 likes or more). */
    JSONObject getComments(Call c) throws Exception {
        User viewer = caller(c);
        List<JSONObject> all = new ArrayList<>();
        JSONArray hots = new JSONArray();
        for (JSONObject o : store.comments) {
            if (o.optString("game_id").equals(c.get("game_id")) && o.optString("parent_id").isEmpty()) {
                all.add(0, commentOut(o, viewer));
                if (o.optInt("like_count") >= 5 && hots.length() < 3) {
                    hots.put(commentOut(o, viewer));
                }
            }
        }
        JSONObject d = new JSONObject().put("comments", page(all, c.getInt("page", 1), c.getInt("page_size", 20)));
        if (c.getInt("page", 1) == 1) {
            d.put("tops", new JSONArray()).put("hots", hots);
        }
        return d;
    }

    JSONObject getCommentReplies(Call c) throws Exception {
        User viewer = caller(c);
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject o : store.comments) {
            if (o.optString("parent_id").equals(c.get("comment_id"))) {
                replies.add(commentOut(o, viewer));
            }
        }
        return new JSONObject().put("replies", page(replies, c.getInt("page", 1), c.getInt("page_size", 20)));
    }

    JSONObject submitComment(Call c) throws Exception {
        User u = user(c);
        String content = c.get("content").trim();
        if (content.length() < 2) {
            throw new Refusal(0, "评论内容太短");
        }
        JSONObject o = new JSONObject();
        o.put("id", store.nextId());
        o.put("game_id", c.get("game_id"));
        // the client sends the comment a reply is filed under as reply_id and the reply it answers as reply_parent_id
        o.put("parent_id", c.get("reply_id"));
        o.put("reply_parent_id", c.get("reply_parent_id"));
        o.put("content", content);
        o.put("create_time", now());
        o.put("uid", u.uid);
        o.put("like_count", 0);
        store.comments.add(o);
        c.msg = "评论成功";
        return commentOut(o, u);
    }

    JSONObject likeComment(Call c) throws Exception {
        User u = user(c);
        for (JSONObject o : store.comments) {
            if (o.optString("id").equals(c.get("comment_id"))) {
                if (!u.liked.add(o.optString("id"))) {
                    throw new Refusal(0, "已经赞过了");
                }
                o.put("like_count", o.optInt("like_count") + 1);
                c.msg = "点赞成功";
                return null;
            }
        }
        throw new Refusal(0, "评论不存在");
    }

    // ---- reports, preloads, play time ----

    JSONObject reportOffline(Call c) {
        return null;
    }

    /** Keeps the role's name, which the pay records show. */
    JSONObject reportRoleInfo(Call c) {
        user(c).roles.put(c.get("role_id"), c.get("role_name"));
        return null;
    }

    /** A crash or exception report: kept and printed. */
    JSONObject submitException(Call c) {
        store.exceptions.add(c.get("content"));
        System.out.println("[server] exception report: " + c.get("content"));
        return null;
    }

    JSONObject submitUserInfo(Call c) {
        return null;
    }

    /**
     * Under-age players (by the verified id number) are told their play hours and stopped: with a
     * force_url the client shows the one-button forced logout.
     */
    JSONObject checkUnderagePop(Call c) throws Exception {
        User u = user(c);
        JSONObject rule = store.content.getJSONObject("underage");
        if (u.authStatus != 1) {
            return new JSONObject().put("notice", rule.optString("unverified_notice"));
        }
        if (age(u) < 18) {
            return new JSONObject().put("force_message", rule.optString("minor_message")).put("force_url", rule.optString("minor_url"));
        }
        return new JSONObject();
    }

    /**
     * Play-time report (the seconds since the client's last report), added up per user per day; an
     * unverified or under-age player whose day's total is past the limit is stopped. "cancelable"
     * is read as the force dialog's isForce: false offers real-name verification (unverified
     * players), true is the one-button forced logout (minors).
     */
    JSONObject reportPlayTime(Call c) throws Exception {
        User u = user(c);
        JSONObject rule = store.content.getJSONObject("underage");
        long seconds = u.playTime.merge(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()),
                Long.parseLong(c.get("play_time").isEmpty() ? "0" : c.get("play_time")), Long::sum);
        if (u.authStatus != 1 && seconds >= rule.optLong("guest_limit_seconds")) {
            return new JSONObject().put("message", rule.optString("guest_limit_message")).put("cancelable", false);
        }
        if (u.authStatus == 1 && age(u) < 18 && seconds >= rule.optLong("minor_limit_seconds")) {
            return new JSONObject().put("message", rule.optString("minor_limit_message")).put("cancelable", true);
        }
        return new JSONObject();
    }

    private static int age(User u) {
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(u.idNumber.substring(6, 10));
        int md = Integer.parseInt(u.idNumber.substring(10, 14));
        return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md ? years - 1 : years;
    }

    /** The game's detail, and how many coupons of the coupon centre are still to be claimed. */
    JSONObject getGameDetail(Call c) throws Exception {
        User u = caller(c);
        int available = 0;
        for (JSONObject o : items(store.list("coupons"))) {
            if (u == null || !u.coupons.containsKey(o.optString("id"))) {
                available++;
            }
        }
        return new JSONObject().put("detail", store.content.getJSONObject("detail"))
                .put("coupon", new JSONObject().put("available", available).put("bonus", 0));
    }

    JSONObject getToutiaoList(Call c) throws Exception {
        return new JSONObject().put("list", store.list("toutiao"));
    }

    JSONObject getNoticeSdk(Call c) throws Exception {
        return new JSONObject().put("list", store.list("notices"));
    }
}
