// Stand-in for the SDK's own game sign-in/billing server (not served by any registry): a plain in-memory server on
// 127.0.0.1 (com.sun.net.httpserver). It decodes the SDK's `data=` posts (URL-encoded Base64 of the signed
// JSON), checks `sign` by the SDK's rule, keeps accounts, codes, tokens, orders and messages in maps and
// answers {"code", "msg", "data"} (the one-click phone service at api.253.com answers code 200000).
// Settings: stubs/server.properties. start() also points every https URL of the JVM at it (set once per JVM).
package com.callaren.stubserver;

import com.callaren.sdk.utils.PasswordEncrypter;
import com.callaren.sdk.utils.SignUtil;
import com.chuanglan.shanyan_sdk.utils.DES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class SdkServerStub {
    private static final String PORT = "callaren.server.port", ACTIVE_PORT = "callaren.server.activePort",
            FACTORY = "callaren.server.urlFactory", PAY_URL = "https://payment.sdk-platform.example/?ac=payPage&cno=";
    private static HttpServer server;
    private static final Properties settings = new Properties();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    // codes: phone|type -> code; links: "open<type>:<openid>" / "tencent:<openid>" -> uid
    private static final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>(), links = new HashMap<>();
    // hidden notices (uid|id, device|id), phones the one-click service gave out, devices that did upBind
    private static final Set<String> hidden = new HashSet<>(), oneClick = new HashSet<>(), upgraded = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();
    private static int seq;
    private static final Object lock = new Object(); // state lock (not the class: stop() may wait for a request)

    static class Account {
        String uid, username, phone, password, token, loginToken;
        List<JSONObject> messages = new ArrayList<>();
    }

    static class Order {
        String cno, uid, productId, name, charge;
        boolean paid;
    }

    /** Opens every https URL as http://127.0.0.1:<active port><path?query>, the host in X-Original-Host. */
    static class Https extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String port = System.getProperty(ACTIVE_PORT);
            URLConnection c = new URL("http://127.0.0.1:" + port + u.getFile()).openConnection(Proxy.NO_PROXY);
            c.setRequestProperty("X-Original-Host", u.getHost());
            return c;
        }
    }

    public static synchronized void start() {
        try {
            if (server == null) {
                synchronized (lock) {
                    if (settings.isEmpty()) loadSettings();
                }
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger(PORT, 0)), 0);
                } catch (BindException e) { // port held by another run or another class loader's server
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                }
                server.createContext("/", SdkServerStub::serve);
                server.start();
            }
            System.setProperty(ACTIVE_PORT, String.valueOf(server.getAddress().getPort()));
            if (System.getProperty(FACTORY) == null) {
                System.setProperty(FACTORY, "installed");
                try {
                    URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Https() : null);
                } catch (Error e) { // set already in this JVM (the guard property was lost)
                    System.out.println("[server] URL stream handler factory already set");
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void reset() {
        synchronized (lock) {
            accounts.clear(); orders.clear(); codes.clear(); lastCodes.clear(); links.clear();
            hidden.clear(); oneClick.clear(); upgraded.clear();
            seq = 0;
            loadSettings();
        }
    }

    public static String lastCode(String phone) {
        synchronized (lock) {
            return lastCodes.get(phone);
        }
    }

    public static void markOrderPaid(String orderNo) {
        synchronized (lock) {
            if (!orders.containsKey(orderNo)) throw new IllegalArgumentException("no order " + orderNo);
            orders.get(orderNo).paid = true;
        }
    }

    public static List<String> orders() {
        synchronized (lock) {
            return new ArrayList<>(orders.keySet());
        }
    }

    /** Sets one setting (a null value only reads it); returns its value. */
    public static String setting(String key, String value) {
        synchronized (lock) {
            if (value != null) settings.setProperty(key, value);
            return settings.getProperty(key);
        }
    }

    private static void loadSettings() {
        settings.clear();
        try (InputStream in = new File("stubs/server.properties").exists() ? new FileInputStream("stubs/server.properties")
                : new File("server.properties").exists() ? new FileInputStream("server.properties")
                : SdkServerStub.class.getResourceAsStream("/server.properties")) {
            if (in != null) settings.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            System.out.println("[server] settings not read: " + e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type"), route = "", out;
        synchronized (lock) {
            try {
                Map<String, String> query = form(ex.getRequestURI().getRawQuery(), "&");
                String ct = query.get("ct"), ac = query.get("ac");
                route = "api.253.com".equals(ex.getRequestHeaders().getFirst("X-Original-Host")) ? ex.getRequestURI().getPath()
                        : ct == null ? String.valueOf(ac) : ac == null ? ct : ct + "." + ac;
                out = "payPage".equals(route) ? payPage(query.get("cno")) : answer(route, type != null && type.startsWith("multipart/form-data")
                        ? multipart(buf.toString("UTF-8"), type.substring(type.indexOf("boundary=") + 9)) : form(buf.toString("UTF-8"), "&")).toString();
            } catch (Exception e) {
                out = resp(500, "server error: " + e, null).toString();
            }
        }
        System.out.println("[server] " + route + " -> " + (out.length() > 160 ? out.substring(0, 160) + "..." : out));
        byte[] bytes = out.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", ("payPage".equals(route) ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> form(String s, String sep) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split(sep)) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** The multipart body HttpUtils writes for api.253.com: one part per form field, values as in the form. */
    private static Map<String, String> multipart(String body, String boundary) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int n = part.indexOf("name=\""), v = part.indexOf("\r\n\r\n");
            if (n < 0 || v < 0) continue;
            String value = part.substring(v + 4);
            sb.append(part, n + 6, part.indexOf('"', n + 6)).append('=')
                    .append(value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value).append('\n');
        }
        return form(sb.toString(), "\n");
    }

    private static JSONObject answer(String route, Map<String, String> f) throws Exception {
        if (route.startsWith("/open/flashsdk/")) return phoneService(route, f);
        if ("wechat.share".equals(route)) { // plain fields: appid, scene (= uid)
            Account a = accounts.get(f.get("scene"));
            if (f.get("appid") == null || a == null) return resp(106, "账号不存在", null);
            return ok(obj("url", "https://api.sdk-platform.example/share/?uid=" + a.uid));
        }
        if (route.equals(set("failRoute"))) return resp(500, "服务器繁忙", null);
        JSONObject p = decode(f.get("data"));
        if (p == null) return resp(104, "参数错误", null);
        if (!signed(p)) return resp(100, "签名错误", null);
        String uid = s(p, "uid"), device = s(p, "deviceid");
        Account a = accounts.get(uid);
        switch (route) {
            case "user.init":
                JSONObject d = obj("floatOpen", num("floatOpen"), "loginOpen", num("loginOpen"), "maoerLogoOpen", num("maoerLogoOpen"),
                        "webPayOpen", num("webPayOpen"), "realNameOpen", num("realNameOpen"), "hideSubject", num("hideSubject"),
                        "channelId", set("channelId"));
                return ok(set("noticeAt").contains("init") ? notice(d, device) : d);
            case "user.activate":
                return ok(obj("deviceid", device));
            case "user.protocol":
                return ok(obj("url", set("termsUrl")));
            case "sdkDownload.isForceUpdate":
                return ok(obj("forceUpdateType", num("forceUpdate"), "url", set("updateUrl"), "version", set("updateVersion"),
                        "content", set("updateContent")));
            case "crash":
                System.out.println("[server] crash report: " + s(p, "message"));
                return ok(obj());
            case "user.register": return register(p);
            case "user.login": return login(p);
            case "user.thirdLogin": {
                if (s(p, "openid").isEmpty()) return resp(104, "参数错误", null);
                String need = set("needUpBind");
                JSONObject u = loggedIn(open("tencent:" + s(p, "openid")));
                return ok(u.put("needUpBind", "1".equals(need) && upgraded.contains(device) ? "0" : need));
            }
            case "user.send": return sendCode(s(p, "phone"), s(p, "type"));
            case "user.findpsw": {
                String phone = s(p, "phone");
                Account acc = find(phone);
                if (acc == null) return resp(106, "账号不存在", null);
                if (!codeOk(phone, "3", s(p, "verify"))) return resp(1001, "验证码错误", null);
                if (blank(s(p, "password"))) return resp(109, "密码为空", null);
                acc.password = s(p, "password");
                return ok(obj("uid", acc.uid, "username", acc.username));
            }
            case "user.bind": {
                Account acc = byToken(s(p, "token"), false);
                if (acc == null) return resp(108, "登录已失效，请重新登录", null);
                if ("1".equals(s(p, "type"))) {
                    JSONObject e = bindPhone(acc, s(p, "phone"), s(p, "verify"));
                    if (e != null) return e;
                    if (acc.password == null && !blank(s(p, "password"))) acc.password = s(p, "password");
                } else if (!s(p, "openid").isEmpty()) {
                    links.put("open" + s(p, "type") + ":" + s(p, "openid"), acc.uid);
                } else return resp(104, "参数错误", null);
                return ok(obj("uid", acc.uid, "username", acc.username, "phone", str(acc.phone)));
            }
            case "extend.bindPhoneCode":
                if (a == null) return resp(106, "账号不存在", null);
                if (a.phone != null) return resp(113, "该账号已绑定手机", null);
                return sendCode(s(p, "phone"), "2");
            case "extend.bindPhone": {
                if (a == null) return resp(106, "账号不存在", null);
                JSONObject e = bindPhone(a, s(p, "phone"), s(p, "code"));
                return e != null ? e : ok(obj("uid", a.uid, "username", a.username, "phone", a.phone));
            }
            case "extend.getBindPhone":
                return a == null ? resp(106, "账号不存在", null) : ok(obj("uid", a.uid, "phone", str(a.phone)));
            case "user.upBind":
                for (String u : s(p, "uids").split(",")) {
                    if (!u.isEmpty() && !accounts.containsKey(u)) return resp(106, "账号不存在: " + u, null);
                }
                upgraded.add(device);
                return ok(obj("uids", s(p, "uids")));
            case "user.realname":
                if (a == null) return resp(106, "账号不存在", null);
                if (s(p, "realname").isEmpty() || !s(p, "idnumber").matches("\\d{17}[\\dXx]")) {
                    return resp(0, "姓名或身份证号码不正确", obj("status", 0));
                }
                return resp(0, "实名成功", obj("status", 1));
            case "user.detailinfo": // UserInfoRequest sends the uid (or a name) as username
                a = accounts.containsKey(s(p, "username")) ? accounts.get(s(p, "username")) : find(s(p, "username"));
                // fall through
            case "extend.userdetail":
                return a == null ? resp(106, "账号不存在", null) : ok(user(a));
            case "message.hasNew": {
                if (a == null) return resp(106, "账号不存在", null);
                int unread = 0;
                for (JSONObject m : a.messages) unread += m.getInt("read") == 0 ? 1 : 0;
                return ok(obj("hasNew", unread > 0 ? 1 : 0));
            }
            case "message.getList":
            case "message.detail": { // detail: page (messageid) of size (messagetype), as MrVerifyPresent sends
                if (a == null) return resp(106, "账号不存在", null);
                boolean page = route.endsWith("detail");
                int size = page ? toInt(s(p, "messagetype"), 10) : a.messages.size(), from = page ? (toInt(s(p, "messageid"), 1) - 1) * size : 0;
                JSONArray list = new JSONArray();
                for (int i = Math.max(from, 0); i < a.messages.size() && list.length() < size; i++) {
                    list.put(a.messages.get(i).put("read", 1));
                }
                return ok(obj("list", list, "total", a.messages.size()));
            }
            case "notice.hideNotice":
                hidden.add(uid + "|" + s(p, "id"));
                hidden.add(device + "|" + s(p, "id"));
                return ok(obj("id", s(p, "id")));
            case "productInfo": {
                String[] product = product(s(p, "productid"));
                return product == null ? resp(301, "商品不存在", null)
                        : ok(obj("productid", s(p, "productid"), "name", product[0], "charge", product[1]));
            }
            case "sdkOrder":
            case "thirdOrder": {
                String[] product = product(s(p, "productid"));
                if (product == null) return resp(301, "商品不存在", null);
                if (a == null) return resp(106, "账号不存在", null);
                Order o = new Order();
                o.cno = String.format("MR%d%04d", System.currentTimeMillis() / 1000, ++seq);
                o.uid = uid; o.productId = s(p, "productid"); o.name = product[0]; o.charge = product[1];
                orders.put(o.cno, o);
                return ok(obj("cno", o.cno, "url", PAY_URL + o.cno, "price", o.charge, "productid", o.productId));
            }
            case "extend.orderState":
            case "sdkResponse":
            case "response": {
                Order o = orders.get(s(p, "cno"));
                if (o == null || (route.startsWith("extend") && !o.uid.equals(uid))) return resp(302, "订单不存在", null);
                if (route.equals("response")) { // Tencent pay result: the recharged amount must be the order's
                    if (!o.charge.equals(s(p, "amt"))) return resp(303, "支付金额不符", null);
                    o.paid = true;
                }
                return ok(obj("cno", o.cno, "orderState", o.paid ? 2 : 1));
            }
            default:
                return resp(404, "unknown endpoint: " + route, null);
        }
    }

    private static JSONObject register(JSONObject p) throws Exception {
        String name = s(p, "username"), pw = s(p, "password");
        if (name.isEmpty() || blank(pw)) return resp(109, "账号或密码为空", null);
        boolean byPhone = "phone".equals(s(p, "type"));
        if (byPhone && !isPhone(name)) return resp(102, "手机号格式不正确", null);
        if (find(name) != null) return resp(103, byPhone ? "该手机号已注册" : "账号已存在", null);
        if (byPhone && !codeOk(name, "1", s(p, "verify"))) return resp(1001, "验证码错误", null);
        return ok(loggedIn(newAccount(byPhone ? null : name, byPhone ? name : null, pw)));
    }

    private static JSONObject login(JSONObject p) throws Exception {
        String name = s(p, "username"), pw = s(p, "password");
        switch (s(p, "type")) {
            case "r2": {
                if (name.isEmpty() || blank(pw)) return resp(109, "账号或密码为空", null);
                Account a = find(name);
                if (a == null) return resp(106, "账号不存在", null);
                return pw.equals(a.password) ? ok(loggedIn(a)) : resp(107, "密码错误", null);
            }
            case "token": {
                Account a = byToken(s(p, "token"), true);
                return a == null ? resp(108, "登录已失效，请重新登录", null) : ok(loggedIn(a));
            }
            case "free": { // by phone + login code, or a phone the one-click service gave out
                if (!isPhone(name)) return resp(102, "手机号格式不正确", null);
                String verify = s(p, "verify");
                if (verify.isEmpty() ? !oneClick.contains(name) : !codeOk(name, "4", verify)) return resp(1001, "验证码错误", null);
                Account a = find(name);
                return ok(loggedIn(a != null ? a : newAccount(null, name, null)));
            }
            case "open":
                if (s(p, "openid").isEmpty()) return resp(104, "参数错误", null);
                return ok(loggedIn(open("open" + s(p, "opentype") + ":" + s(p, "openid"))));
            default:
                return resp(104, "参数错误", null);
        }
    }

    /** The one-click phone service: token = device, sign = MD5(token [+ mobile] + app key). */
    private static JSONObject phoneService(String route, Map<String, String> f) throws Exception {
        String key = set("shanyanAppKey"), phone = set("shanyanPhone"), token = f.get("token");
        boolean validate = route.endsWith("mobile-validate");
        if (token == null || !SignUtil.sign(token + (validate ? f.get("mobile") : "") + key).equals(f.get("sign"))) {
            return resp(400001, "签名错误", null);
        }
        if (validate) return resp(200000, "成功", obj("verifyResult", phone.equals(f.get("mobile")) ? 1 : 0));
        if (!route.endsWith("mobile-query")) return resp(404, "unknown endpoint: " + route, null);
        oneClick.add(phone);
        return resp(200000, "成功", obj("encryptedPhone", DES.encryptDES(phone, key)));
    }

    private static JSONObject sendCode(String phone, String type) throws Exception {
        if (!isPhone(phone)) return resp(102, "手机号格式不正确", null);
        Account a = find(phone);
        if (("1".equals(type) || "2".equals(type)) && a != null) return resp(103, "该手机号已被使用", null);
        if ("3".equals(type) && a == null) return resp(106, "账号不存在", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        lastCodes.put(phone, code);
        System.out.println("[server] code for " + phone + ": " + code);
        return ok(obj("phone", phone));
    }

    private static JSONObject bindPhone(Account a, String phone, String code) throws Exception {
        if (!isPhone(phone)) return resp(102, "手机号格式不正确", null);
        if (a.phone != null) return resp(113, "该账号已绑定手机", null);
        if (find(phone) != null) return resp(103, "该手机号已被使用", null);
        if (!codeOk(phone, "2", code)) return resp(1001, "验证码错误", null);
        a.phone = phone;
        return null;
    }

    private static Account newAccount(String name, String phone, String password) throws Exception {
        Account a = new Account();
        a.uid = String.valueOf(10001 + accounts.size());
        a.username = name != null ? name : "mr" + a.uid;
        a.phone = phone;
        a.password = password;
        a.token = new BigInteger(64, random).toString(16);
        a.loginToken = new BigInteger(64, random).toString(16);
        a.messages.add(obj("id", String.valueOf(++seq), "title", "欢迎", "content", "欢迎来到游戏，您的账号是 " + a.username,
                "time", System.currentTimeMillis() / 1000, "read", 0));
        accounts.put(a.uid, a);
        return a;
    }

    private static Account open(String link) throws Exception {
        Account a = accounts.get(links.get(link));
        if (a == null) {
            a = newAccount(null, null, null);
            links.put(link, a.uid);
        }
        return a;
    }

    private static Account find(String nameOrPhone) {
        for (Account a : accounts.values()) {
            if (nameOrPhone.equals(a.username) || nameOrPhone.equals(a.phone)) return a;
        }
        return null;
    }

    private static Account byToken(String token, boolean loginToken) {
        for (Account a : accounts.values()) {
            if (token.equals(loginToken ? a.loginToken : a.token)) return a;
        }
        return null;
    }

    private static boolean codeOk(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "|" + type))) return false;
        codes.remove(phone + "|" + type);
        return true;
    }

    private static JSONObject user(Account a) throws Exception {
        int total = 0;
        for (Order o : orders.values()) total += o.paid && o.uid.equals(a.uid) ? Integer.parseInt(o.charge) : 0;
        return obj("uid", a.uid, "username", a.username, "phone", str(a.phone), "token", a.token, "loginToken", a.loginToken,
                "totalPay", String.valueOf(total));
    }

    private static JSONObject loggedIn(Account a) throws Exception {
        JSONObject u = user(a);
        return set("noticeAt").contains("login") ? notice(u, a.uid) : u;
    }

    private static JSONObject notice(JSONObject d, String who) throws Exception {
        if (!set("notice").isEmpty() && !hidden.contains(who + "|" + set("noticeId"))) {
            d.put("notice", set("notice")).put("noticeId", set("noticeId"));
        }
        return d;
    }

    private static String payPage(String cno) {
        Order o = orders.get(cno);
        return "<html><body>" + (o == null ? "订单不存在" : "<h3>订单 " + o.cno + "</h3><p>" + o.name + " ￥" + o.charge
                + "</p><p>" + (o.paid ? "已支付" : "待支付") + "</p>") + "</body></html>";
    }

    /** The JSON of `data=`, or null when it is not URL-decoded Base64 of a JSON object. */
    private static JSONObject decode(String data) {
        try {
            return new JSONObject(new String(Base64.getDecoder().decode(data), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /** RequestData's rule: values in sorted key order (without sign) + "YOUR_SIGN_KEY", through SignUtil. */
    private static boolean signed(JSONObject p) {
        StringBuilder sb = new StringBuilder();
        TreeSet<String> keys = new TreeSet<>();
        for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) keys.add(it.next());
        keys.remove("sign");
        for (String k : keys) sb.append(p.isNull(k) ? "null" : p.opt(k));
        return SignUtil.sign(sb + "YOUR_SIGN_KEY").equals(p.optString("sign"));
    }

    /** An empty password in its sent (encrypted) form counts as none. */
    private static boolean blank(String pw) {
        PasswordEncrypter e = new PasswordEncrypter();
        return pw.isEmpty() || pw.equals(e.encrypt("")) || pw.equals(e.encrypt(null));
    }

    private static boolean isPhone(String s) { return s.matches("1\\d{10}"); }

    private static String[] product(String id) {
        String v = settings.getProperty("product." + id);
        return v == null ? null : v.split(",", 2);
    }

    private static String s(JSONObject p, String key) { return p.isNull(key) ? "" : p.optString(key); }

    private static String str(String s) { return s == null ? "" : s; }

    private static String set(String key) { return settings.getProperty(key, ""); }

    private static int num(String key) { return toInt(set(key), 0); }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(JSONObject data) throws Exception { return resp(0, "success", data); }

    private static JSONObject resp(int code, String msg, JSONObject data) {
        try {
            return obj("code", code, "msg", msg, "data", data == null ? new JSONObject() : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
