// Stand-in for the app's server (the address in R.string.server_url): a small working server on
// 127.0.0.1, paths under /search/. SMS codes are printed on stdout instead of being sent; users,
// their VIP type and avatar are kept in memory; weather, PM2.5, search, functions, banners and
// news come from the data files in stubs/data (system property standin.data overrides the folder).
// No route upgrades a user: billing answers unpaid; only a test's call to setUserType does.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    public static final int DEFAULT_PORT = 8099;
    /** Search results per page. */
    static final int PAGE_SIZE = 3;

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    /** Session id -> {mobile, code}. */
    private static final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private static HttpServer server;

    static class User {
        String mobile;
        int user_type;
        int avatar;

        User(String mobile) {
            this.mobile = mobile;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/search/, data in "
                + dataDir().getAbsolutePath());
    }

    /** Starts a fresh server (no users, no sessions) on 127.0.0.1. */
    public static synchronized void start(int port) throws IOException {
        stop();
        users.clear();
        sessions.clear();
        lastCodes.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                route(ex);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Test hook: the only way a user's type changes; makes the user if the mobile is new. */
    public static void setUserType(String mobile, int type) {
        user(mobile).user_type = type;
    }

    /** Test hook: the last SMS code sent to the mobile, or null. */
    public static String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Test hook: the stored type of the user, or -1 when unknown. */
    public static int userType(String mobile) {
        User user = users.get(mobile);
        return user == null ? -1 : user.user_type;
    }

    /** Test hook: the stored avatar index of the user, or -1 when unknown. */
    public static int avatar(String mobile) {
        User user = users.get(mobile);
        return user == null ? -1 : user.avatar;
    }

    private static User user(String mobile) {
        User user = users.get(mobile);
        if (user == null) {
            user = new User(mobile);
            users.put(mobile, user);
        }
        return user;
    }

    private static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/search/".length());
        Map<String, String> p = params(ex);
        if (path.startsWith("img/") && path.matches("img/[\\w-]+\\.png")) {
            byte[] png = Files.readAllBytes(new File(dataDir(), path).toPath());
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
            return;
        }
        switch (path) {
            case "user/getMobileCode":
                getMobileCode(ex, p.get("mobile"));
                break;
            case "user/login":
                login(ex, p);
                break;
            case "user/refresh": {
                // Answers the stored user; logs no one in and makes no one
                User user = users.get(p.get("mobile"));
                send(ex, 200, user == null ? result(0, "用户不存在", null) : result(1, "成功", user));
                break;
            }
            case "user/updateAvatar": {
                User user = users.get(p.get("mobile"));
                if (user == null) {
                    send(ex, 200, result(0, "用户不存在", null));
                } else {
                    user.avatar = Integer.parseInt(p.get("avatar"));
                    send(ex, 200, result(1, "修改头像成功", null));
                }
                break;
            }
            case "weather":
            case "pm25": {
                JsonObject byCity = data(path + ".json").getAsJsonObject();
                String city = p.get("city") == null ? "" : p.get("city");
                if (!byCity.has(city) && city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                if (!byCity.has(city)) {
                    send(ex, 404, result(0, "没有该城市的数据", null));
                    break;
                }
                JsonObject one = new JsonObject();
                one.addProperty("city", city);
                if (path.equals("weather")) {
                    one.add("future", byCity.get(city));
                } else {
                    for (Map.Entry<String, JsonElement> e : byCity.getAsJsonObject(city).entrySet()) {
                        one.add(e.getKey(), e.getValue());
                    }
                }
                JsonArray list = new JsonArray();
                list.add(one);
                JsonObject body = new JsonObject();
                body.add("result", list);
                send(ex, 200, body);
                break;
            }
            case "functions":
            case "banners":
            case "news":
                send(ex, 200, data(path + ".json"));
                break;
            case "search":
                send(ex, 200, search(p.get("keyword"), p.get("category"), p.get("page")));
                break;
            default:
                send(ex, 404, result(0, "没有该接口", null));
        }
    }

    private static void getMobileCode(HttpExchange ex, String mobile) throws IOException {
        if (mobile == null || mobile.isEmpty()) {
            send(ex, 200, result(0, "手机号码为空", null));
            return;
        }
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte b : bytes) {
            sid.append(String.format("%02X", b));
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sessions.put(sid.toString(), new String[]{mobile, code});
        lastCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + ": 您的验证码是 " + code);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
        send(ex, 200, result(1, sid.toString(), null));
    }

    /** Checks mobile, code and the session (cookie and sessionId); the first login makes the user. */
    private static void login(HttpExchange ex, Map<String, String> p) throws IOException {
        String sid = null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("JSESSIONID=")) {
                    sid = part.trim().substring("JSESSIONID=".length());
                }
            }
        }
        String[] session = sid == null ? null : sessions.get(sid);
        String mobile = p.get("mobile");
        if (session == null || !sid.equals(p.get("sessionId")) || !session[0].equals(mobile)) {
            send(ex, 200, result(0, "请先获取验证码", null));
        } else if (!session[1].equals(p.get("code"))) {
            send(ex, 200, result(0, "验证码错误", null));
        } else {
            sessions.remove(sid);
            send(ex, 200, result(1, "登录成功", user(mobile)));
        }
    }

    /** Entries of the category whose title or abstraction holds the keyword, one page of them. */
    private static JsonObject search(String keyword, String category, String page) throws IOException {
        String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        String cat = category == null ? "web" : category;
        int pageNo = page == null ? 1 : Integer.parseInt(page);
        JsonArray found = new JsonArray();
        int skip = (pageNo - 1) * PAGE_SIZE;
        if (pageNo >= 1 && pageNo <= 10) {
            for (JsonElement e : data("search.json").getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (cat.equals(item.get("category").getAsString())
                        && (item.get("title").getAsString().toLowerCase(Locale.ROOT).contains(key)
                        || item.get("abstraction").getAsString().toLowerCase(Locale.ROOT).contains(key))
                        && skip-- <= 0 && found.size() < PAGE_SIZE) {
                    found.add(item);
                }
            }
        }
        JsonObject root = new JsonObject();
        root.add("result", found);
        JsonObject body = new JsonObject();
        body.add("root", root);
        return body;
    }

    private static Map<String, Object> result(int code, String info, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("resultCode", code);
        map.put("resultInfo", info);
        map.put("data", data);
        return map;
    }

    private static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/data"));
    }

    private static JsonElement data(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir(), name).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    /** Query and form body parameters together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + new String(body.toByteArray(), StandardCharsets.UTF_8);
        Map<String, String> map = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = (body instanceof JsonElement ? body.toString() : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
