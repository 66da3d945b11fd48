// Stand-in for the platform backend (the HTTP server the SDK talks to), for the tests and the start; not part of the SDK.
package com.c3733.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The platform backend stand-in: a JDK HttpServer on 127.0.0.1 at a free
 * port, started in-process by the tests and by the start. Each request path is the name of the
 * client method that sends it and is answered by the {@link Backend} method of the same name, with
 * its parameters read from the query string (and a form body, if any). Every answer is the
 * platform's envelope {"code","msg","data"}; code 1 is success. Billing answers unpaid unless a
 * test's own call ({@link #setOrderPaid}, {@link #setCoins}) says otherwise.
 */
public final class PlatformServer {
    private static PlatformServer instance;
    /** the parameters every request carries (RequestParams), left out of the request log */
    private static final Set<String> BASE_PARAMS = new HashSet<>(Arrays.asList("app_id", "channel_id", "uuid",
            "platform", "sdk_version", "sdk_type", "action_token", "sign", "package_name", "sdk_version_code",
            "app_version_code", "mac", "cp_id", "login_type", "from", "channel_code", "channel_name",
            "login_action", "deviceid", "androidid", "oaid", "imei"));

    private final HttpServer http;
    final Backend backend;
    final Store store;
    private final KeyPair rsa;
    private final SecureRandom random = new SecureRandom();
    /** path -> {code, msg} answered instead of the handler (code >= 100 is sent as an HTTP status) */
    private final Map<String, Object[]> failures = new ConcurrentHashMap<>();
    /** path -> 2 or 3: the data of a successful answer goes out encrypted under that code */
    private final Map<String, Integer> encrypted = new ConcurrentHashMap<>();
    /** the app's key: when set, requests must carry its signature; it also gives the code-2 key and iv */
    private volatile String appKey;

    private PlatformServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store = new Store(loadContent(baseUrl0()));
        backend = new Backend(this, store);
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        rsa = gen.generateKeyPair();
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[server] platform stand-in at " + baseUrl0());
    }

    /** Starts the server (once per class loader) and returns it. */
    public static synchronized PlatformServer start() {
        if (instance == null) {
            try {
                instance = new PlatformServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    /** "http://127.0.0.1:port/": the client appends the path with no separator. */
    public static String baseUrl() {
        return start().baseUrl0();
    }

    String baseUrl0() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- what a test calls ----

    /** The last SMS code sent to phone (the server also prints it), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Marks an order paid; queryOrder then answers status "2". */
    public void setOrderPaid(String orderId) {
        try {
            synchronized (store) {
                store.order(orderId).put("status", "2");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("no order " + orderId, e);
        }
    }

    /** Sets a user's platform-coin balance (in yuan); payPtb is refused while it is below the amount. */
    public void setCoins(String username, double coins) {
        synchronized (store) {
            store.userByName(username).coins = coins;
        }
    }

    /** Adds a user who can sign in with this name and password; returns the user id. */
    public String addUser(String username, String password) {
        synchronized (store) {
            return store.newUser(username, password).uid;
        }
    }

    /** Makes a user one of the platform's own (official) accounts, whose float menu has the debug button. */
    public void setOfficial(String username) {
        synchronized (store) {
            store.userByName(username).official = true;
        }
    }

    /** A user's login token, which is also the game box's authorisation token (loginByToken). */
    public String tokenOf(String username) {
        synchronized (store) {
            return store.userByName(username).token;
        }
    }

    /** The id of the last order made, or null. */
    public String lastOrderId() {
        synchronized (store) {
            return store.lastOrderId;
        }
    }

    /** The exception reports received (submitException), oldest first. */
    public List<String> exceptionReports() {
        synchronized (store) {
            return new ArrayList<>(store.exceptions);
        }
    }

    /**
     * From now on path answers {"code":code,"msg":msg} (for code >= 100: that HTTP status) until
     * {@link #clearFailures()}.
     */
    public void failWith(String path, int code, String msg) {
        failures.put(path, new Object[]{code, msg});
    }

    /** As failWith, for path's next n requests only. */
    public void failNext(String path, int n, int code, String msg) {
        failures.put(path, new Object[]{code, msg, new AtomicInteger(n)});
    }

    /** From now on the data of path's successful answers goes out encrypted under code 2 or 3. */
    public void encrypt(String path, int code) {
        encrypted.put(path, code);
    }

    /**
     * The key the platform gave the app (SDKParam.appKey). Once set, a request whose action_token
     * and sign were not made with it is refused, and code-2 answers are encrypted with the key and
     * iv the client derives from it (the two halves of md5(appKey)).
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void clearFailures() {
        failures.clear();
        encrypted.clear();
    }

    /** The public half of the server's RSA key, base64 (X.509), as the init answer gives it out. */
    public String rsaPublicKey() {
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> own = new HashMap<>(params);
        own.keySet().removeAll(BASE_PARAMS);
        System.out.println("[server] " + path + " " + own);

        int status = 200;
        String answer, contentType = "application/json; charset=utf-8";
        byte[] out = null;
        Object[] failure = failures.get(path);
        if (failure != null && failure.length > 2 && ((AtomicInteger) failure[2]).getAndDecrement() <= 0) {
            failures.remove(path);
            failure = null;
        }
        Method handler = findHandler(path);
        String page = store.content.optJSONObject("pages").optString(path, null);
        if (failure != null && (Integer) failure[0] >= 100) {
            status = (Integer) failure[0];
            answer = String.valueOf(failure[1]);
        } else if (failure != null) {
            answer = envelope((Integer) failure[0], (String) failure[1], null).toString();
        } else if (handler != null && !signed(path, params)) {
            answer = envelope(0, "签名错误", null).toString();
        } else if (handler != null) {
            answer = call(path, handler, new Call(params));
        } else if (page != null) {
            // the platform's web pages (agreements, pay centre, H5 pages): the content file's text
            contentType = "text/html; charset=utf-8";
            answer = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.split("：")[0]
                    + "</title></head><body><p>" + page + "</p></body></html>";
        } else if (path.startsWith("img/") && path.endsWith(".png")) {
            // pictures named in the content file: a small PNG of a colour made from the name
            contentType = "image/png";
            answer = null;
            out = png(path);
        } else {
            status = 404;
            answer = "no such path: " + path;
        }
        if (out == null) {
            out = answer.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * action_token is the time in ms followed by md5(act + time + appKey), act being the path (or
     * "pay" / "login" for the pay and login parameter sets); sign is md5(action_token + appKey).
     */
    private boolean signed(String path, Map<String, String> params) {
        if (appKey == null) {
            return true;
        }
        String token = params.containsKey("action_token") ? params.get("action_token") : "";
        if (token.length() <= 32 || !md5(token + appKey).equals(params.get("sign"))) {
            return false;
        }
        String time = token.substring(0, token.length() - 32), hash = token.substring(token.length() - 32);
        for (String act : new String[]{path, "pay", "login"}) {
            if (md5(act + time + appKey).equals(hash)) {
                return true;
            }
        }
        return false;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Method findHandler(String path) {
        try {
            Method m = Backend.class.getDeclaredMethod(path, Call.class);
            return Modifier.isPrivate(m.getModifiers()) ? null : m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private String call(String path, Method handler, Call c) {
        try {
            Object data;
            synchronized (store) {
                data = handler.invoke(backend, c);
            }
            Integer code = encrypted.get(path);
            if (code != null && data != null) {
                return encryptedEnvelope(code, c.msg, data).toString();
            }
            return envelope(1, c.msg, data).toString();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Refusal) {
                Refusal r = (Refusal) e.getCause();
                return envelope(r.code, r.getMessage(), null).toString();
            }
            e.getCause().printStackTrace();
            return envelope(0, "服务器错误: " + e.getCause(), null).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(0, "服务器错误: " + e, null).toString();
        }
    }

    static JSONObject envelope(int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            json.put("data", data == null ? "" : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * data as the client decrypts it: raw-deflated UTF-8 JSON, AES/CBC/PKCS5, base64. Under code 3
     * the AES key and iv are made at random and sent RSA-encrypted with the server's private key
     * (the client decrypts them with the public key from the init answer); under code 2 the key and iv
     * the client derives from the app key are used.
     */
    private JSONObject encryptedEnvelope(int code, String msg, Object data) throws Exception {
        String keys = md5(String.valueOf(appKey));
        byte[] key = keys.substring(0, 16).getBytes(StandardCharsets.UTF_8), iv = keys.substring(16).getBytes(StandardCharsets.UTF_8);
        JSONObject json = envelope(code, msg, null);
        if (code == 3) {
            key = new byte[16];
            iv = new byte[16];
            random.nextBytes(key);
            random.nextBytes(iv);
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, rsa.getPrivate());
            json.put("key", Base64.getEncoder().encodeToString(rsaCipher.doFinal(key)));
            rsaCipher.init(Cipher.ENCRYPT_MODE, rsa.getPrivate());
            json.put("iv", Base64.getEncoder().encodeToString(rsaCipher.doFinal(iv)));
        }
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        json.put("data", Base64.getEncoder().encodeToString(aes.doFinal(deflate(data.toString()))));
        return json;
    }

    private static byte[] deflate(String text) {
        Deflater def = new Deflater(8, true);
        def.setInput(text.getBytes(StandardCharsets.UTF_8));
        def.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!def.finished()) {
            out.write(buf, 0, def.deflate(buf));
        }
        def.end();
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** content.json beside this class (a test resource), ${base} filled in. */
    private static JSONObject loadContent(String base) throws Exception {
        InputStream in = PlatformServer.class.getResourceAsStream("content.json");
        return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8).replace("${base}", base));
    }

    /** One request: its parameters, and the message the answer carries. */
    static final class Call {
        final Map<String, String> params;
        String msg = "成功";

        Call(Map<String, String> params) {
            this.params = params;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Thrown by a handler: the answer is {"code":code,"msg":message}. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
