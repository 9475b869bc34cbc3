/*
 * The backend replacement: a small HTTP server on loopback that stands in for the hospital's
 * server. The app POSTs JSON to one base URL and the body's "service" field names the operation;
 * each family of services registers its handlers here. The data lives in memory, seeded from
 * data.json beside this file, and every answer is computed from the request and that data.
 * Compiled for tests and the start only.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Backend {

    /** One operation: answers the request body with the whole reply (see ok / fail). */
    public interface Handler {
        JsonObject handle(JsonObject req);
    }

    private final Map<String, Handler> services = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** Login tokens: token to user id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** The token header of the request being answered, or null. */
    private String token;
    /** The data: each family's key of data.json holds its tables (arrays) and records. */
    public final JsonObject data;
    private HttpServer server;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AccountServices.register(this);
        HomeServices.register(this);
        VaccineServices.register(this);
        NurseServices.register(this);
        Nurse2Services.register(this);
        ConsultServices.register(this);
        HealthServices.register(this);
    }

    /** Starts a backend on a free loopback port. */
    public static Backend start() {
        return start(0);
    }

    public static Backend start(int port) {
        Backend backend = new Backend();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app is to post to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String service, Handler handler) {
        services.put(service, handler);
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** A family's table, made empty when absent. */
    public JsonArray table(String family, String name) {
        JsonObject tables = data.getAsJsonObject(family);
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The first row of a family's table whose field equals value, or null. */
    public JsonObject find(String family, String table, String field, String value) {
        for (JsonElement e : table(family, table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && row.has(field) && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** The id of the logged-in user who sent the request being answered, or null. */
    public String userId() {
        return token == null ? null : sessions.get(token);
    }

    /** Answers the request as the app's server would, without HTTP. */
    public JsonObject call(JsonObject req) {
        return call(req, null);
    }

    public JsonObject call(JsonObject req, String token) {
        String service = req.has("service") && !req.get("service").isJsonNull() ? req.get("service").getAsString() : null;
        Handler handler = service == null ? null : services.get(service);
        if (handler == null) {
            return fail(404, "未知的服务: " + service);
        }
        synchronized (this) {
            this.token = token;
            return handler.handle(req);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String token = exchange.getRequestHeaders().getFirst("token");
            answer = body.isJsonObject() ? call(body.getAsJsonObject(), token) : fail(400, "请求格式错误");
        } catch (RuntimeException e) {
            answer = fail(500, "服务器错误: " + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A success reply: code 0, with obj (when not null). */
    public static JsonObject ok(JsonElement obj) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("succ", true);
        answer.addProperty("msg", "成功");
        if (obj != null) {
            answer.add("obj", obj);
        }
        return answer;
    }

    /** A success reply carrying list. */
    public static JsonObject okList(JsonArray list) {
        JsonObject answer = ok(null);
        answer.add("list", list);
        return answer;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("succ", false);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * What a payment SDK takes to pay amount (cents) for order number within minutes: WeChat's pay
     * request fields as JSON, or Alipay's order string. Nothing is paid here.
     */
    public static String payStr(String provider, String number, int amount, String subject, int minutes) {
        if ("WECHATPAY".equals(provider)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "");
            wx.addProperty("mchid", "");
            wx.addProperty("prepayid", "wx" + number);
            wx.addProperty("nonceStr", md5(number + System.nanoTime()).substring(0, 16));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", md5(wx.toString()).toUpperCase());
            return wx.toString();
        }
        String content = "{\"out_trade_no\":\"" + number + "\",\"total_amount\":\"" + String.format("%.2f", amount / 100.0)
                + "\",\"subject\":\"" + subject + "\",\"timeout_express\":\"" + minutes + "m\"}";
        return "method=alipay.trade.app.pay&charset=utf-8&biz_content=" + content + "&sign=" + md5(content);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A string field of the request, or null. */
    public static String str(JsonObject req, String field) {
        JsonElement e = req.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
