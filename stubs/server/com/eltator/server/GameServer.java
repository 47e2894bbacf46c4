// Stand-in for the game's server (/api/sdk.php), the media report server (gdtapi.example) and the IP look-up
// service (ip.sdk.example / ipv6.sdk.example), plus the billing side: an order stays unpaid unless a test's own
// markPaid call marks it paid. Plain JDK HTTP(S) server, all state in memory.
package com.eltator.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import javax.net.ssl.*;

public class GameServer {
    private static final List<String> REPORT_ACTIONS = Arrays.asList("install", "game_reg", "retained",
            "getRegPayMon", "getRegPayDay", "gdtRegPayNums", "getRegPayNumsDay");
    private static final List<String> SESSION_ACTIONS = Arrays.asList("login_confirm", "user_info",
            "delete_account", "real_name", "bind_phone");
    private static final Gson GSON = new Gson();
    private static GameServer instance;

    private final HttpServer http;
    private final HttpsServer https;

    // Guarded by this.
    private final Map<String, Account> accounts = new HashMap<>(); // by uname
    private final Map<String, Account> sessions = new HashMap<>(); // by sessionid
    private final Map<String, Boolean> orders = new HashMap<>(); // orderId -> paid
    private final Map<String, String> prices = new HashMap<>(); // orderId -> price
    private final Map<String, JsonObject> data = new HashMap<>(); // action -> data of its ok reply
    private final Map<String, JsonObject> overrides = new HashMap<>(); // action -> reply a setting forces
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private int nextUid;

    private class Account {
        final int uid = nextUid++;
        final String uname, password;
        String token = "", openid = "";

        Account(String uname, String password) {
            this.uname = uname;
            this.password = password;
        }
    }

    /** Starts the server on 127.0.0.1:80 and :443 once per JVM; later calls return it. */
    public static synchronized GameServer start() {
        if (instance == null) {
            try {
                instance = new GameServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private GameServer() throws Exception {
        reset();
        char[] password = "changeit".toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(KeyStore.getInstance(new File("stubs/gdtapi.p12"), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start(); // before https: only a started server frees its port on stop()
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/api/sdk_up_data.php", this::handle);
        https.start();
    }

    public void stop() {
        synchronized (GameServer.class) {
            http.stop(0);
            https.stop(0);
            if (instance == this) {
                instance = null;
            }
        }
    }

    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        orders.clear();
        prices.clear();
        overrides.clear();
        lastParams.clear();
        requests.clear();
        reports.clear();
        nextUid = 10001;
        JsonObject permission = obj("winSwitch", 1, "title", "权限申请", "content", "为了正常游戏，需要存储和电话权限。");
        data.put("init_before", obj("permissions", Arrays.asList(obj("dialog", permission)),
                "userOnceDetail", obj("winSwitch", 1, "title", "用户协议与隐私政策",
                        "content", "请阅读并同意用户协议与隐私政策。", "url", "http://127.0.0.1/agreement.html")));
        data.put("domain", obj("domain", "http://127.0.0.1"));
        data.put("config", obj("customer", obj("onkf", "")));
        setPayPlatform(1);
        setLoginPlatform("1");
        setUiConfig(0, 0);
        setChannelConfigured(0);
        setVersion(0, "1.0", "http://127.0.0.1/download/game.apk", "");
        setAnnouncement("公告", "");
    }

    public synchronized void setLoginPlatform(String loginPlatform) {
        data.get("config").addProperty("loginPlatform", loginPlatform == null ? "" : loginPlatform);
    }

    public synchronized void setUiConfig(int check, int passportCheck) {
        data.get("config").add("uiConfig", obj("check", check, "passportCheck", passportCheck));
    }

    /** 1: the SDK's own pay; 0: the channel's pay (both the pay switch and the orders' lySwitch). */
    public synchronized void setPayPlatform(int platform) {
        data.put("pay_switch", obj("platform", platform));
    }

    public synchronized void setChannelConfigured(int configured) {
        data.put("channel_control", obj("configured", configured));
    }

    /** url null keeps the current download address. */
    public synchronized void setVersion(int versionCode, String versionName, String url, String content) {
        data.put("version", obj("versionCode", versionCode, "versionName", versionName,
                "url", url != null ? url : data.get("version").get("url"), "content", content));
    }

    public synchronized void setAnnouncement(String title, String content) {
        data.put("announcement", obj("title", title, "content", content, "onKf", ""));
    }

    public synchronized void setOrderLimit(boolean on, String title, String content, String url) {
        JsonObject tips = obj("title", title, "content", content);
        overrides.put("create_order", on ? reply(30020001, title, "data", tips, "url", url) : null);
    }

    public synchronized void setFailInitBefore(boolean fail) {
        overrides.put("init_before", fail ? reply(500, "服务器错误") : null);
    }

    public synchronized void setFailConfig(boolean fail) {
        overrides.put("config", fail ? reply(500, "服务器错误") : null);
    }

    public synchronized boolean markPaid(String orderId) {
        return orders.replace(orderId, true) != null;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Report entries: "do:money" when money was posted, else "do". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized Map<String, String> lastParams(String action) {
        return new LinkedHashMap<>(lastParams.getOrDefault(action, new HashMap<>()));
    }

    /** The API, the reports, and on any other path the IP look-up. */
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        String action = value(form, "do");
        String path = exchange.getRequestURI().getPath();
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        String reply = Base64.getEncoder().encodeToString(address.getBytes(UTF_8));
        synchronized (this) {
            lastParams.put(action, form);
            if (path.equals("/api/sdk.php")) {
                requests.add(action);
                reply = action(action, form).toString();
            } else if (path.equals("/api/sdk_up_data.php")) {
                reply = report(action, form).toString();
            }
        }
        byte[] bytes = reply.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject report(String action, Map<String, String> form) {
        if (!REPORT_ACTIONS.contains(action)) {
            return badParams();
        }
        reports.add(form.containsKey("money") ? action + ":" + form.get("money") : action);
        // The pay-amount actions answer the money of the order they name (ext), when it is known.
        String money = prices.get(value(form, "ext"));
        return action.matches("getRegPay(Mon|Day)") && money != null ? ok("money", money) : reply(0, "ok");
    }

    private JsonObject action(String action, Map<String, String> f) {
        String uname = value(f, "uname");
        String sessionid = value(f, "sessionid");
        Account account = sessions.get(sessionid);
        if (SESSION_ACTIONS.contains(action)
                && (account == null || action.equals("login_confirm") && !account.uname.equals(uname))) {
            return reply(30060009, "登录已过期");
        }
        if (overrides.get(action) != null) {
            return overrides.get(action);
        }
        if (data.containsKey(action)) {
            return reply(0, "ok", "data", data.get(action));
        }
        switch (action) {
            case "register":
                if (uname.isEmpty() || value(f, "password").isEmpty()) {
                    return badParams();
                }
                if (accounts.containsKey(uname)) {
                    return reply(1005, "账号已存在");
                }
                return loginReply(account(uname, value(f, "password")));
            case "login":
                account = accounts.get(uname);
                if (account == null) {
                    return reply(1001, "账号不存在");
                }
                return account.password.equals(value(f, "password")) ? loginReply(account) : reply(1002, "密码错误");
            case "onekey_login":
                if (!value(f, "token").matches("onelogin:.+") || value(f, "process_id").isEmpty()) {
                    return badParams();
                }
                return loginReply(account("phone_" + value(f, "token").substring(9), id()));
            case "channel_confirm": {
                String openid = value(f, "openid");
                if (openid.isEmpty() || value(f, "access_token").isEmpty()) {
                    return badParams();
                }
                account = account("ch_" + openid, id());
                account.openid = openid;
                return tokenReply(newSession(account), account, true);
            }
            case "login_confirm":
            case "user_info":
                return tokenReply(sessionid, account, action.equals("login_confirm") || account.token.isEmpty());
            case "real_name": {
                int age = age(value(f, "id_card"));
                return age < 0 || value(f, "real_name").isEmpty() ? reply(1003, "身份信息有误") : ok("age", age);
            }
            case "create_order": {
                String price = value(f, "price");
                if (!price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0
                        || value(f, "product_id").isEmpty()) {
                    return badParams();
                }
                String orderId = "TW" + System.currentTimeMillis() + orders.size();
                orders.put(orderId, false);
                prices.put(orderId, price);
                return ok("orderId", orderId, "extension", value(f, "extension"), "lySwitch", data.get("pay_switch").get("platform").getAsInt(), "price", price);
            }
            case "order_status": {
                Boolean paid = orders.get(value(f, "order_id"));
                return paid == null ? badParams() : ok("orderId", value(f, "order_id"), "status", paid ? 1 : 0);
            }
            case "bind_phone":
                if (!value(f, "phone").matches("\\d{11}")) {
                    return reply(1004, "手机号格式错误");
                }
                break;
            case "logout": // ok even for an unknown session
                sessions.remove(sessionid);
                break;
            case "delete_account":
                accounts.remove(account.uname);
                sessions.values().removeIf(account::equals);
                break;
            case "env":
            case "role":
            case "event":
            case "up_info":
                break;
            default:
                return badParams();
        }
        return reply(0, "ok");
    }

    private Account account(String uname, String password) {
        return accounts.computeIfAbsent(uname, key -> new Account(uname, password));
    }

    private String newSession(Account account) {
        String sessionid = id();
        sessions.put(sessionid, account);
        return sessionid;
    }

    private JsonObject loginReply(Account account) {
        return reply(0, "ok", "data", obj("uid", account.uid, "uname", account.uname),
                "sessionid", newSession(account));
    }

    private static JsonObject tokenReply(String sessionid, Account account, boolean newToken) {
        account.token = newToken ? id() : account.token;
        return reply(0, "ok", "data", obj("userInfo", obj("userID", account.uid, "username", account.uname,
                "token", account.token, "sdkUserID", account.openid)), "sessionid", sessionid);
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Age from an 18-char id card (birth date at chars 6..14), else -1. */
    private static int age(String idCard) {
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            Period period = Period.between(birth, LocalDate.now());
            return idCard.length() != 18 || period.isNegative() ? -1 : period.getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A JSON object from key/value pairs (null as ""). */
    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1] == null ? "" : keyValues[i + 1]));
        }
        return o;
    }

    private static JsonObject reply(int ret, String msg, Object... more) {
        JsonObject o = obj("ret", ret, "msg", msg);
        obj(more).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private static JsonObject ok(Object... data) {
        return reply(0, "ok", "data", obj(data));
    }

    private static JsonObject badParams() {
        return reply(1007, "参数错误");
    }

    private static String value(Map<String, String> form, String key) {
        return form.getOrDefault(key, "");
    }
}
