package com.jl.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the SDK's own server, which can't be had here: a JDK HttpServer on 127.0.0.1 at a
 * free port, started in-process by the tests and the example, which point the SDK at it with the
 * system property jl.host. It checks the sign of every POST (result false, msg "sign error" on a
 * mismatch); FusionInit opens a session (sessid, token, qq, phone, logostatus, xieyi = its own
 * agreement page); FusionLogin derives the uid from the store's ssoid; Login checks the accounts
 * it holds (Register adds one); GetPay lists web, platform and smspay methods with the uid's
 * platform-coin balance (0 unless credit is called); CenterToPay pays platform coins from that
 * balance or refuses, answers smspay/wechatxcx with an unpaid order, others with its own unpaid
 * pay page; FusionPay answers an order with payself as set. Nothing is ever charged. Every other
 * path answers result true with empty data; GET serves plain pages.
 */
public class SdkServer {
    private final HttpServer server;
    private final String appKey;
    private final boolean logostatus;
    public String payself = "0";
    public String valid = "";
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> balances = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    public SdkServer(String appKey, boolean logostatus) throws IOException {
        this.appKey = appKey;
        this.logostatus = logostatus;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String addAccount(String uname, String password) {
        String uid = String.valueOf(ids.incrementAndGet());
        accounts.put(uname, new String[] {password, uid});
        return uid;
    }

    public void credit(String uid, int coins) {
        balances.merge(uid, coins, Integer::sum);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        if ("POST".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            try {
                body = answer(path, parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString();
            } catch (JSONException | RuntimeException e) {
                body = "{\"result\":false,\"msg\":\"bad request\",\"data\":{}}";
            }
        } else {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            body = "<html><body><p>" + (path.startsWith("/pay/") ? "订单 " + path.substring(5) + " 尚未支付"
                    : path.equals("/agreement") ? "用户协议" : path) + "</p></body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (!sign(form).equals(form.get("sign"))) {
            return reply(false, "sign error", new JSONObject());
        }
        JSONObject data = new JSONObject();
        String uid = form.get("uid");
        String order = String.valueOf(System.nanoTime());
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "FusionInit":
                return reply(true, "ok", data.put("sessid", UUID.randomUUID().toString())
                        .put("token", UUID.randomUUID().toString()).put("qq", "80000001").put("phone", "400-000-0001")
                        .put("logostatus", logostatus).put("xieyi", url() + "/agreement"));
            case "FusionLogin": {
                String ssoid = new JSONArray(form.get("verinfo")).getJSONObject(0).getString("ssoid");
                return login(form, "o" + ssoid, "store_" + ssoid);
            }
            case "Login": {
                String[] account = accounts.get(form.get("uname"));
                if (account == null || !account[0].equals(form.get("password"))) {
                    return reply(false, "账号或密码错误", data);
                }
                return login(form, account[1], form.get("uname"));
            }
            case "Register":
                if (accounts.containsKey(form.get("uname"))) {
                    return reply(false, "账号已存在", data);
                }
                return reply(true, "ok", data.put("uid", addAccount(form.get("uname"), form.get("password"))));
            case "GetPay":
                return reply(true, "ok", data.put("paylist", new JSONArray()
                                .put(new JSONObject().put("paychar", "alipay").put("payname", "支付宝"))
                                .put(new JSONObject().put("paychar", "platform").put("payname", "平台币"))
                                .put(new JSONObject().put("paychar", "smspay").put("payname", "短信支付")))
                        .put("money", balances.getOrDefault(sessions.getOrDefault(form.get("sessid"), ""), 0)).put("purl", ""));
            case "CenterToPay":
                if ("platform".equals(form.get("paychar"))) {
                    int price = (int) Math.ceil(Double.parseDouble(form.get("amount")));
                    int balance = balances.getOrDefault(uid, 0);
                    if (balance < price) {
                        return reply(false, "平台币余额不足", data);
                    }
                    balances.put(uid, balance - price);
                    return reply(true, "平台币支付成功", data.put("billno", form.get("billno")));
                }
                if ("smspay".equals(form.get("paychar")) || "wechatxcx".equals(form.get("paychar"))) {
                    return reply(true, "订单已提交，尚未支付", data.put("billno", form.get("billno")));
                }
                return reply(true, "ok", data.put("billno", form.get("billno")).put("payurl", url() + "/pay/" + order));
            case "FusionPay":
                return reply(true, "ok", data.put("uid", sessions.get(form.get("sessid"))).put("orderid", order)
                        .put("payself", payself).put("purl", url() + "/pay/" + order).put("notifyurl", url() + "/notify"));
            default:
                return reply(true, "ok", data);
        }
    }

    private JSONObject login(Map<String, String> form, String uid, String uname) throws JSONException {
        sessions.put(form.get("sessid"), uid);
        return reply(true, "ok", new JSONObject().put("uid", uid).put("uname", uname)
                .put("gametoken", UUID.randomUUID().toString()).put("time", String.valueOf(System.currentTimeMillis() / 1000))
                .put("userurl", url() + "/user/" + uid).put("orderurl", url() + "/orders/" + uid)
                .put("gameurl", url() + "/game").put("valid", valid));
    }

    private static JSONObject reply(boolean result, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("result", result).put("msg", msg).put("data", data);
    }

    private String sign(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text + appKey).getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
