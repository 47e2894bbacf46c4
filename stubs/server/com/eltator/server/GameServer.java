// Stand-in for the game's server (the SDK API at /api/sdk.php), the media report server (gdtapi.example,
// /api/sdk_up_data.php) and the IP look-up service (ip.sdk.example / ipv6.sdk.example), plus the billing side:
// an order stays unpaid until a test calls markPaid. Plain JDK HTTP(S) server, all state in memory.
package com.eltator.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    public static final int RET_SESSION_EXPIRED = 30060009;
    public static final int RET_ORDER_LIMIT = 30020001;
    private static final List<String> REPORT_ACTIONS = Arrays.asList("install", "game_reg", "retained",
            "getRegPayMon", "getRegPayDay", "gdtRegPayNums", "getRegPayNumsDay");
    private static final List<String> SESSION_ACTIONS = Arrays.asList("user_info", "logout", "delete_account",
            "real_name", "bind_phone");
    private static GameServer instance;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor;

    // State and settings below are guarded by this.
    private final Map<String, Account> accounts = new HashMap<>(); // uname -> account
    private final Map<String, String> sessions = new HashMap<>(); // sessionid -> uname
    private final Map<String, Order> orders = new HashMap<>(); // orderId -> order
    private final List<String> requests = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private int nextUid;
    private int orderCounter;

    private String loginPlatform, customerOnkf;
    private int channelConfigured, uiCheck, uiPassportCheck, permissionWinSwitch, agreementWinSwitch;
    private int versionCode;
    private String versionName, versionUrl, versionContent, announcementTitle, announcementContent;
    private boolean orderLimit, failInitBefore, failConfig;
    private String orderLimitTitle, orderLimitContent, orderLimitUrl;

    private static class Account {
        int uid, age = -1;
        String uname, password, phone = "", realName = "", idCard = "", token = "", openid = "";
    }

    private static class Order {
        Map<String, String> fields;
        boolean paid;
    }

    /** Starts the server once per JVM (127.0.0.1:80 and :443); later calls return the running instance unchanged. */
    public static synchronized GameServer start() {
        if (instance == null) {
            try {
                instance = new GameServer();
            } catch (Exception e) {
                throw new IllegalStateException("game server stand-in failed to start", e);
            }
        }
        return instance;
    }

    private GameServer() throws Exception {
        reset();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("user.dir") + "/stubs/gdtapi.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "game-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handleIpLookup);
        http.createContext("/api/sdk.php", this::handleApi);
        http.setExecutor(executor);
        http.start(); // started first: only a running server lets go of its port on stop()
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            http.stop(0);
            executor.shutdownNow();
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/api/sdk_up_data.php", this::handleReport);
        https.setExecutor(executor);
        https.start();
    }

    public void stop() {
        synchronized (GameServer.class) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Clears accounts, sessions, orders, the request/report logs and puts every setting back to its default. */
    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        orders.clear();
        requests.clear();
        reports.clear();
        lastParams.clear();
        nextUid = 10001;
        orderCounter = 0;
        loginPlatform = "1";
        customerOnkf = "";
        channelConfigured = uiCheck = uiPassportCheck = versionCode = 0;
        permissionWinSwitch = agreementWinSwitch = 1;
        versionName = "1.0";
        versionUrl = "http://127.0.0.1/download/game.apk";
        versionContent = "";
        announcementTitle = "公告";
        announcementContent = "";
        orderLimit = failInitBefore = failConfig = false;
        orderLimitTitle = orderLimitContent = orderLimitUrl = "";
    }

    // ---- settings (reset() restores the defaults) ----

    /** config's loginPlatform (default "1"). */
    public synchronized void setLoginPlatform(String loginPlatform) { this.loginPlatform = loginPlatform; }

    /** channel_control's configured (default 0). */
    public synchronized void setChannelConfigured(int configured) { this.channelConfigured = configured; }

    /** version's data (default versionCode 0 = nothing newer); url null keeps the default download address. */
    public synchronized void setVersion(int versionCode, String versionName, String url, String content) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.versionUrl = url != null ? url : versionUrl;
        this.versionContent = content;
    }

    /** announcement's title and content (default content "" = no announcement). */
    public synchronized void setAnnouncement(String title, String content) {
        announcementTitle = title;
        announcementContent = content;
    }

    /** On (default off): create_order answers ret 30020001, data {title, content} and a top-level url. */
    public synchronized void setOrderLimit(boolean on, String title, String content, String url) {
        orderLimit = on;
        orderLimitTitle = title;
        orderLimitContent = content;
        orderLimitUrl = url;
    }

    /** init_before's permissions[0].dialog.winSwitch and userOnceDetail.winSwitch (the agreement); default 1, 1. */
    public synchronized void setInitBeforeSwitches(int permissionWinSwitch, int agreementWinSwitch) {
        this.permissionWinSwitch = permissionWinSwitch;
        this.agreementWinSwitch = agreementWinSwitch;
    }

    /** config's customer.onkf and announcement's onKf (default ""). */
    public synchronized void setCustomerOnkf(String onkf) { this.customerOnkf = onkf; }

    /** config's uiConfig.check and uiConfig.passportCheck (default 0, 0). */
    public synchronized void setUiConfig(int check, int passportCheck) { uiCheck = check; uiPassportCheck = passportCheck; }

    /** On: init_before / config answer ret 500 (default off). */
    public synchronized void setFailInitBefore(boolean fail) { this.failInitBefore = fail; }

    public synchronized void setFailConfig(boolean fail) { this.failConfig = fail; }

    // ---- test hooks ----

    /** The billing stand-in: marks an order paid. False when the order is unknown. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            order.paid = true;
        }
        return order != null;
    }

    /** API do values received, in order (a copy). */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    /** Report-server entries, in order: "do:money" when a money field was posted, else "do" (a copy). */
    public synchronized List<String> reports() { return new ArrayList<>(reports); }

    /** The form fields of the last API call or report with that do (an empty map if none). */
    public synchronized Map<String, String> lastParams(String action) {
        Map<String, String> params = lastParams.get(action);
        return params == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(params);
    }

    public synchronized boolean accountExists(String uname) { return accounts.containsKey(uname); }

    // ---- HTTP handlers ----

    private void handleIpLookup(HttpExchange exchange) throws IOException {
        readBody(exchange);
        if (!"/".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "not found");
            return;
        }
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        send(exchange, 200, Base64.getEncoder().encodeToString(address.getBytes(StandardCharsets.UTF_8)));
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange);
        String action = value(form, "do");
        JsonObject reply;
        synchronized (this) {
            requests.add(action);
            lastParams.put(action, form);
            reply = SESSION_ACTIONS.contains(action) ? sessionAction(action, form) : action(action, form);
        }
        send(exchange, 200, reply.toString());
    }

    private void handleReport(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange);
        String action = value(form, "do");
        JsonObject reply = result(0, "ok");
        if (!REPORT_ACTIONS.contains(action)) {
            reply = result(404, "未知操作");
        } else if ("getRegPayMon".equals(action) || "getRegPayDay".equals(action)) {
            reply.add("data", obj("money", value(form, "money")));
        }
        synchronized (this) {
            if (REPORT_ACTIONS.contains(action)) {
                lastParams.put(action, form);
                reports.add(form.containsKey("money") ? action + ":" + form.get("money") : action);
            }
        }
        send(exchange, 200, reply.toString());
    }

    // ---- API actions ----

    private JsonObject action(String action, Map<String, String> f) {
        switch (action) {
            case "domain":
                return ok(obj("domain", "http://127.0.0.1"));
            case "init_before": {
                if (failInitBefore) {
                    return result(500, "服务器错误");
                }
                JsonArray permissions = new JsonArray();
                permissions.add(obj("dialog", obj("winSwitch", permissionWinSwitch, "title", "权限申请",
                        "content", "为了正常游戏，需要存储和电话权限。")));
                return ok(obj("permissions", permissions, "userOnceDetail", obj("winSwitch", agreementWinSwitch,
                        "title", "用户协议与隐私政策", "content", "请阅读并同意用户协议与隐私政策。",
                        "url", "http://127.0.0.1/agreement.html")));
            }
            case "config":
                if (failConfig) {
                    return result(500, "服务器错误");
                }
                return ok(obj("loginPlatform", loginPlatform, "customer", obj("onkf", customerOnkf),
                        "uiConfig", obj("check", uiCheck, "passportCheck", uiPassportCheck)));
            case "channel_control":
                return ok(obj("configured", channelConfigured));
            case "version":
                return ok(obj("versionCode", versionCode, "versionName", versionName, "url", versionUrl,
                        "content", versionContent));
            case "announcement":
                return ok(obj("title", announcementTitle, "content", announcementContent, "onKf", customerOnkf));
            case "env":
            case "role":
            case "event":
            case "up_info":
                return result(0, "ok");
            case "register": {
                String uname = value(f, "uname"), password = value(f, "password");
                if (uname.isEmpty() || password.isEmpty()) {
                    return result(1006, "账号或密码不能为空");
                }
                if (accounts.containsKey(uname)) {
                    return result(1005, "账号已存在");
                }
                return loginReply(newAccount(uname, password));
            }
            case "login": {
                Account account = accounts.get(value(f, "uname"));
                if (account == null) {
                    return result(1001, "账号不存在");
                }
                return account.password.equals(value(f, "password")) ? loginReply(account) : result(1002, "密码错误");
            }
            case "onekey_login": {
                String token = value(f, "token");
                String number = token.startsWith("onelogin:") ? token.substring("onelogin:".length()) : "";
                if (number.isEmpty() || value(f, "process_id").isEmpty()) {
                    return result(1007, "一键登录校验失败");
                }
                Account account = accounts.get("phone_" + number);
                if (account == null) {
                    account = newAccount("phone_" + number, UUID.randomUUID().toString());
                    account.phone = number;
                }
                return loginReply(account);
            }
            case "login_confirm": {
                String sessionid = value(f, "sessionid");
                String uname = sessions.get(sessionid);
                if (uname == null || !uname.equals(value(f, "uname")) || !accounts.containsKey(uname)) {
                    return result(RET_SESSION_EXPIRED, "登录已过期");
                }
                return tokenReply(sessionid, accounts.get(uname), true);
            }
            case "channel_confirm": {
                String openid = value(f, "openid");
                if (openid.isEmpty() || value(f, "access_token").isEmpty()) {
                    return result(1007, "渠道登录校验失败");
                }
                Account account = accounts.get("ch_" + openid);
                if (account == null) {
                    account = newAccount("ch_" + openid, UUID.randomUUID().toString());
                    account.openid = openid;
                }
                return tokenReply(newSession(account), account, true);
            }
            case "pay_switch":
                return ok(obj("platform", 1));
            case "create_order":
                return createOrder(f);
            case "order_status": {
                Order order = orders.get(value(f, "order_id"));
                if (order == null) {
                    return result(1008, "订单不存在");
                }
                return ok(obj("orderId", value(f, "order_id"), "status", order.paid ? 1 : 0));
            }
            default:
                return result(404, "未知操作");
        }
    }

    private JsonObject sessionAction(String action, Map<String, String> f) {
        String sessionid = value(f, "sessionid");
        String uname = sessions.get(sessionid);
        Account account = uname == null ? null : accounts.get(uname);
        // Logging out an unknown or expired session succeeds: the player is logged out either way.
        if (account == null && !action.equals("logout")) {
            return result(RET_SESSION_EXPIRED, "登录已过期");
        }
        switch (action) {
            case "user_info":
                return tokenReply(sessionid, account, account.token.isEmpty());
            case "logout":
                sessions.remove(sessionid);
                return result(0, "ok");
            case "delete_account":
                accounts.remove(account.uname);
                sessions.values().removeIf(account.uname::equals);
                return result(0, "ok");
            case "real_name": {
                int age = age(value(f, "id_card"));
                if (age < 0 || value(f, "real_name").isEmpty()) {
                    return result(1003, "身份信息有误");
                }
                account.realName = value(f, "real_name");
                account.idCard = value(f, "id_card");
                account.age = age;
                return ok(obj("age", age));
            }
            default: // bind_phone
                if (!value(f, "phone").matches("\\d{11}")) {
                    return result(1004, "手机号格式错误");
                }
                account.phone = value(f, "phone");
                return result(0, "ok");
        }
    }

    private JsonObject createOrder(Map<String, String> f) {
        if (orderLimit) {
            JsonObject reply = result(RET_ORDER_LIMIT, orderLimitTitle);
            reply.add("data", obj("title", orderLimitTitle, "content", orderLimitContent));
            reply.addProperty("url", orderLimitUrl);
            return reply;
        }
        String price = value(f, "price");
        if (!price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0) {
            return result(1009, "金额有误");
        }
        if (value(f, "product_id").isEmpty()) {
            return result(1007, "参数错误");
        }
        Order order = new Order();
        order.fields = f;
        String orderId = "TW" + System.currentTimeMillis() + (++orderCounter);
        orders.put(orderId, order);
        return ok(obj("orderId", orderId, "extension", value(f, "extension"), "lySwitch", 1, "price", price));
    }

    // ---- helpers ----

    private Account newAccount(String uname, String password) {
        Account account = new Account();
        account.uid = nextUid++;
        account.uname = uname;
        account.password = password;
        accounts.put(uname, account);
        return account;
    }

    private String newSession(Account account) {
        String sessionid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionid, account.uname);
        return sessionid;
    }

    /** LoginInfoBean: top-level sessionid (a new session) + data {uid, uname}. */
    private JsonObject loginReply(Account account) {
        JsonObject reply = ok(obj("uid", account.uid, "uname", account.uname));
        reply.addProperty("sessionid", newSession(account));
        return reply;
    }

    /** GetTokenResult: top-level sessionid + data.userInfo {userID, username, token, sdkUserID}. */
    private JsonObject tokenReply(String sessionid, Account account, boolean newToken) {
        if (newToken) {
            account.token = UUID.randomUUID().toString().replace("-", "");
        }
        JsonObject reply = ok(obj("userInfo", obj("userID", account.uid, "username", account.uname,
                "token", account.token, "sdkUserID", account.openid)));
        reply.addProperty("sessionid", sessionid);
        return reply;
    }

    /** Whole years since the birth date (yyyyMMdd) at chars 6..14 of an 18-char id card; -1 when invalid. */
    private static int age(String idCard) {
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate today = LocalDate.now();
            return idCard.length() != 18 || birth.isAfter(today) ? -1 : Period.between(birth, today).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A JSON object from key/value pairs: JsonElement, Number or (as text) anything else. */
    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else {
                o.addProperty(key, v == null ? "" : v.toString());
            }
        }
        return o;
    }

    private static JsonObject result(int ret, String msg) { return obj("ret", ret, "msg", msg); }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = result(0, "ok");
        reply.add("data", data);
        return reply;
    }

    private static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The query string's fields, then the form-urlencoded (UTF-8) body's on top. */
    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String text : new String[] {exchange.getRequestURI().getRawQuery(), readBody(exchange)}) {
            for (String pair : text == null ? new String[0] : text.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String type = body.startsWith("{") ? "application/json" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
