// Stand-in for the platform backend (the HTTP server the SDK talks to), for the tests and the start; not part of the SDK.
package com.c3733.sdk.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's in-memory data: users, sub-accounts, SMS codes, orders, comments, per-user message
 * state, play time and exception reports. Platform-made content (gift cards, coupons, rebates,
 * notices, news, ads, the init config) comes from content.json.
 */
final class Store {
    final JSONObject content;
    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final List<JSONObject> comments = new ArrayList<>();
    final List<String> exceptions = new ArrayList<>();
    String lastOrderId;
    private long nextId = 10001;

    Store(JSONObject content) {
        this.content = content;
    }

    /** One platform account. */
    static final class User {
        String uid, username, password, nickname = "", mobile = "", cc = "", avatar = "", birthday = "";
        String token, s1, s2, realName = "", idNumber = "";
        int authStatus;
        boolean official, svip;
        double coins;
        final List<JSONObject> subAccounts = new ArrayList<>();
        String lastSubId;
        final Map<String, String> cardCodes = new HashMap<>();
        final Map<String, JSONObject> coupons = new LinkedHashMap<>();
        final List<JSONObject> rebates = new ArrayList<>();
        final Set<String> readMessages = new HashSet<>();
        final Map<String, String> roles = new HashMap<>();
        final Set<String> liked = new HashSet<>();
        /** day (yyyy-MM-dd) -> seconds played */
        final Map<String, Long> playTime = new HashMap<>();
    }

    synchronized String nextId() {
        return String.valueOf(nextId++);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    User newUser(String username, String password) {
        User u = new User();
        u.uid = nextId();
        u.username = username;
        u.password = password;
        u.nickname = username;
        u.token = randomToken();
        users.put(u.uid, u);
        return u;
    }

    User userByName(String username) {
        for (User u : users.values()) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        for (User u : users.values()) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    /** The content file's list under name (empty when absent). */
    JSONArray list(String name) {
        JSONArray arr = content.optJSONArray(name);
        return arr == null ? new JSONArray() : arr;
    }

    /** The item of content list name whose "id" is id, or null. */
    JSONObject find(String name, String id) {
        JSONArray arr = list(name);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null && o.optString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }
}
