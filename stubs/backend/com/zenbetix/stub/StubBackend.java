/*
 * Stand-in for the app's backend, for runs and tests here (the real one is a hosted service): one
 * loopback HTTP server, on the JDK's built-in server, that computes its answers from the data files in
 * stubs/backend/data. The catalog API lives under /catalog/api/ (Constant.APP_URL_API, set by the
 * system property zenbetix.apiUrl) and dispatches on the query's "action"; the shop lives under
 * /shop/ (the config's manifest.shopUrl). See ../shared/BACKEND.md for what each endpoint serves.
 *
 * Alone: java -cp target/test-classes:$(cat target/test-classpath.txt) com.zenbetix.stub.StubBackend [port]
 */
package com.zenbetix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class StubBackend {
    public static final String API = "/catalog/api/";
    public static final String SHOP = "/shop/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    /** appId → {version, data}: the app configs served by getAppConfig. */
    private final JsonObject apps;
    /** The shop's customers: customer_id, name, email, phone, password_sha256. */
    private final JsonObject users;
    /** playlistId → its videos, in order. */
    private final JsonObject videos;
    /** pageId → its posts, in any order. */
    private final JsonObject feeds;
    /** appId → the pushes sent, in any order; memberId "" for a broadcast. */
    private final JsonObject pushes;
    /** appId + " " + uuid → the FCM token registered by that device. */
    private final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    /** The password reset requests received, by customer id. */
    private final Map<String, Integer> resetRequests = new ConcurrentHashMap<>();
    /** Session id → customer id of the logged-in shop sessions. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** appId + " " + uuid → the token issued to that device. */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();

    private StubBackend(HttpServer server, Path data) throws IOException {
        this.server = server;
        this.apps = read(data.resolve("apps.json"));
        this.users = read(data.resolve("users.json"));
        this.videos = read(data.resolve("videos.json"));
        this.feeds = read(data.resolve("feeds.json"));
        this.pushes = read(data.resolve("pushes.json"));
        server.createContext(API, this::api);
        server.createContext(SHOP, this::shop);
        server.createContext("/img/", StubBackend::image);
        server.createContext("/", exchange -> reply(exchange, 404, "text/plain", "Not found"));
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static StubBackend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubBackend backend = new StubBackend(server, Paths.get(System.getProperty("stub.data", "stubs/backend/data")));
        server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend: api " + backend.apiUrl() + ", shop " + backend.baseUrl() + SHOP);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value for the system property zenbetix.apiUrl. */
    public String apiUrl() {
        return baseUrl() + API;
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- catalog API ----

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String action = query.getOrDefault("action", "");
        if (exchange.getRequestURI().getPath().equals(API + "index.php") && action.equals("getAppConfig")
                && exchange.getRequestMethod().equals("POST")) {
            appConfig(exchange, query);
        } else if (exchange.getRequestURI().getPath().equals(API + "index.php") && action.equals("getPushHistory")) {
            pushHistory(exchange, query);
        } else if (exchange.getRequestURI().getPath().equals(API + "index.php") && action.equals("regFCM")
                && exchange.getRequestMethod().equals("POST")) {
            String device = query.getOrDefault("appId", "") + " " + query.getOrDefault("uuid", "");
            fcmTokens.put(device, query.getOrDefault("token", ""));
            System.out.println("regFCM: " + device + " token " + query.getOrDefault("token", ""));
            reply(exchange, 200, "application/json; charset=utf-8", "{\"status\":true}");
        } else if (exchange.getRequestURI().getPath().equals(API + "webapi.php") && action.equals("video/youtube")) {
            playlist(exchange, query);
        } else if (exchange.getRequestURI().getPath().equals(API + "webapi.php") && action.equals("feed/facebook")) {
            feed(exchange, query);
        } else {
            reply(exchange, 404, "text/plain", "Not found");
        }
    }

    /** A1: the app's config, with the device's token, the shop's address and a checksum of both. */
    private void appConfig(HttpExchange exchange, Map<String, String> query) throws IOException {
        String appId = query.getOrDefault("appId", "");
        JsonObject app = apps.getAsJsonObject(appId);
        if (app == null) {
            reply(exchange, 404, "text/plain", "Unknown app");
            return;
        }
        JsonObject data = withBase(exchange, app.get("data")).getAsJsonObject();
        data.getAsJsonObject("manifest").addProperty("shopUrl", base(exchange) + SHOP);
        JsonObject token = token(appId, query.getOrDefault("uuid", ""));
        JsonObject body = new JsonObject();
        body.addProperty("version", app.get("version").getAsInt());
        body.addProperty("status", true);
        body.addProperty("checksum", hash(gson.toJson(token) + gson.toJson(data)).substring(0, 8));
        body.add("token", token);
        body.add("data", data);
        json(exchange, body);
    }

    /** A4: a playlist, five videos a page; nextPageToken names the next page, "" on the last. */
    private void playlist(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonArray all = videos.getAsJsonArray(query.getOrDefault("playlistId", ""));
        JsonObject body = new JsonObject();
        body.addProperty("status", all != null);
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        if (all != null) {
            String next = page(elements(all), query.getOrDefault("nextPageToken", ""), "p", items);
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("totalResults", all.size());
            pageInfo.addProperty("resultsPerPage", 5);
            data.add("pageInfo", pageInfo);
            data.addProperty("nextPageToken", next);
        }
        data.add("items", withBase(exchange, items));
        body.add("data", data);
        json(exchange, body);
    }

    /** A2: a page's posts, newest first, five a page; the cursor "cN" starts at post N, "" on the last page. */
    private void feed(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonArray all = feeds.getAsJsonArray(query.getOrDefault("pageId", ""));
        JsonObject data = new JsonObject();
        data.addProperty("status", all != null);
        JsonArray posts = new JsonArray();
        if (all != null) {
            List<JsonElement> sorted = elements(all);
            sorted.sort((a, b) -> date(b).compareTo(date(a)));
            data.addProperty("next", page(sorted, query.getOrDefault("nextPageUrl", ""), "c", posts));
        }
        data.add("feeds", withBase(exchange, posts));
        JsonObject body = new JsonObject();
        body.addProperty("status", all != null);
        body.add("data", data);
        json(exchange, body);
    }

    /** A3: the broadcasts and the member's own pushes, newest first, from start (size 0: all). */
    private void pushHistory(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonArray all = pushes.getAsJsonArray(query.getOrDefault("appId", ""));
        String member = query.getOrDefault("memberId", "");
        List<JsonObject> sent = new ArrayList<>();
        if (all != null) {
            for (JsonElement push : all) {
                String to = push.getAsJsonObject().get("memberId").getAsString();
                if (to.isEmpty() || (!member.isEmpty() && to.equals(member))) sent.add(push.getAsJsonObject().deepCopy());
            }
        }
        sent.sort((a, b) -> b.get("timestamp").getAsString().compareTo(a.get("timestamp").getAsString()));
        int start = Math.min(sent.size(), Integer.parseInt(query.getOrDefault("start", "0")));
        int size = Integer.parseInt(query.getOrDefault("size", "0"));
        JsonArray data = new JsonArray();
        for (JsonObject push : sent.subList(start, size > 0 ? Math.min(sent.size(), start + size) : sent.size())) {
            push.remove("memberId");
            data.add(push);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", all != null);
        body.add("data", withBase(exchange, data));
        json(exchange, body);
    }

    /** The FCM token that the device (appId, uuid) registered last, or null. */
    public String fcmToken(String appId, String uuid) {
        return fcmTokens.get(appId + " " + uuid);
    }

    /** Five of [all] from the cursor ("[prefix]N" starts at N, "" at 0) into [page]; the next cursor, "" after the last. */
    private static String page(List<JsonElement> all, String cursor, String prefix, JsonArray page) {
        int start = cursor.startsWith(prefix) ? Integer.parseInt(cursor.substring(prefix.length())) : 0;
        int end = Math.min(all.size(), start + 5);
        for (int i = start; i < end; i++) page.add(all.get(i));
        return end < all.size() ? prefix + end : "";
    }

    private static List<JsonElement> elements(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }

    /** A copy of [json] with the data files' "{base}" made the address the client used. */
    private JsonElement withBase(HttpExchange exchange, JsonElement json) {
        return JsonParser.parseString(gson.toJson(json).replace("{base}", base(exchange)));
    }

    private static String date(JsonElement post) {
        return post.getAsJsonObject().getAsJsonObject("created_time").get("date").getAsString();
    }

    /** The device's token, reused until it expires, then issued anew for 30 days. */
    private JsonObject token(String appId, String uuid) {
        return tokens.compute(appId + " " + uuid, (key, old) -> {
            String now = LocalDateTime.now(ZoneOffset.UTC).format(TIME);
            if (old != null && old.get("expiry").getAsString().compareTo(now) > 0) {
                return old;
            }
            JsonObject token = new JsonObject();
            token.addProperty("appId", appId);
            token.addProperty("uuid", uuid);
            token.addProperty("token", "tk_" + hash(uuid + random.nextLong()).substring(0, 10));
            token.addProperty("expiry", LocalDateTime.now(ZoneOffset.UTC).plusDays(30).format(TIME));
            return token;
        });
    }

    // ---- shop ----

    /** The shop's pages and its app endpoints, by route; the shop serves the first app's catalogue. */
    private void shop(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String route = query.getOrDefault("route", "");
        switch (route) {
            case "zenbetix/live":
                live(exchange, query);
                return;
            case "api/api_login":
                login(exchange);
                return;
            case "facebook/facebook/appLogin":
                facebookLogin(exchange);
                return;
            case "account/logout":
                logout(exchange);
                return;
            case "api/account/forgotten":
                forgotten(exchange);
                return;
            case "account/register":
                if (exchange.getRequestMethod().equals("POST") && register(exchange)) return;
                break;
        }
        JsonObject app = apps.getAsJsonObject(apps.keySet().iterator().next());
        String shop = base(exchange) + SHOP + "index.php?route=";
        StringBuilder body = new StringBuilder();
        String title;
        switch (route) {
            case "":
            case "product/category": {
                String path = query.getOrDefault("path", "");
                title = path.isEmpty() ? "Zen Shop" : "Category " + path;
                for (JsonElement item : app.getAsJsonArray("products")) {
                    JsonObject product = item.getAsJsonObject();
                    if (product.get("category").getAsString().startsWith(path)) {
                        body.append("<p><a href=\"").append(shop).append("product/product&product_id=").append(product.get("id").getAsString())
                                .append("\">").append(product.get("name").getAsString()).append("</a> ").append(product.get("price").getAsString()).append("</p>");
                    }
                }
                body.append("<p><a href=\"").append(shop).append("account/login\">Log in</a></p>");
                break;
            }
            case "product/product": {
                JsonObject product = null;
                for (JsonElement item : app.getAsJsonArray("products")) {
                    if (item.getAsJsonObject().get("id").getAsString().equals(query.get("product_id"))) product = item.getAsJsonObject();
                }
                if (product == null) {
                    reply(exchange, 404, "text/html; charset=utf-8", "<h1>No such product</h1>");
                    return;
                }
                title = product.get("name").getAsString();
                body.append("<p>").append(product.get("price").getAsString()).append("</p>")
                        .append("<button onclick=\"window.messageHandler.postMessage('scan', {source: 'coupon'})\">Scan a coupon</button>")
                        .append("<button onclick=\"window.messageHandler.postMessage('doGooglePay', {total: ").append(product.get("price").getAsString())
                        .append(", label_total: 'Total', merchant_id: 'zen-1', merchant_name: 'Zen Shop'})\">Google Pay</button>")
                        .append("<script>window.addEventListener('scanReceived', e => alert(e.detail.return_data));</script>");
                break;
            }
            case "account/register":
                title = "Register";
                body.append("<form method=\"post\" action=\"").append(shop).append("account/register\">");
                for (String field : new String[]{"firstname", "lastname", "email", "telephone", "password", "confirm"}) {
                    body.append("<p><input name=\"").append(field).append("\" placeholder=\"").append(field).append("\"></p>");
                }
                body.append("<button>Register</button></form>");
                break;
            case "account/success":
                title = "Account created";
                break;
            case "checkout/cart":
                title = "Cart";
                body.append("<p>Your cart is empty.</p>");
                break;
            case "account/login":
                title = "Log in";
                body.append("<form method=\"post\"><input name=\"email\"><input name=\"password\" type=\"password\"><button>Log in</button></form>");
                break;
            case "information/about":
                title = "About us";
                body.append("<p>Zen Shop: clothes and accessories since 2020.</p>");
                break;
            default:
                reply(exchange, 404, "text/html; charset=utf-8", "<h1>Not found</h1>");
                return;
        }
        reply(exchange, 200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /**
     * S1: the device's token must be the one issued to it; the customer is found by email, or by
     * phone (phone_login=1; digits compared with or without the dial code), and the password checked.
     */
    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String appId = form.getOrDefault("appId", "");
        JsonObject token = tokens.get(appId + " " + form.getOrDefault("uuid", ""));
        JsonObject customer = null;
        String error = "Wrong email or password";
        if (token == null || !token.get("token").getAsString().equals(form.getOrDefault("token", ""))) {
            error = "Unknown device";
        } else {
            boolean byPhone = "1".equals(form.get("phone_login"));
            String login = form.getOrDefault("email", "");
            for (JsonElement item : users.getAsJsonArray("users")) {
                JsonObject user = item.getAsJsonObject();
                boolean match = byPhone
                        ? digits(user.get("phone").getAsString()).endsWith(digits(login)) && !digits(login).isEmpty()
                        : user.get("email").getAsString().equalsIgnoreCase(login);
                if (match && user.get("password_sha256").getAsString().equals(hash(form.getOrDefault("password", "")))) {
                    customer = user;
                }
            }
        }
        loginReply(exchange, customer, error);
    }

    /** The LoginResult of S1/S2, with a new session for a customer. */
    private void loginReply(HttpExchange exchange, JsonObject customer, String error) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("customer_id", customer == null ? "" : customer.get("customer_id").getAsString());
        data.addProperty("name", customer == null ? "" : customer.get("name").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("success", customer != null);
        body.addProperty("error", customer == null ? error : "");
        body.add("data", data);
        if (customer != null) {
            String session = hash(customer.get("customer_id").getAsString() + random.nextLong()).substring(0, 24);
            sessions.put(session, customer.get("customer_id").getAsString());
            exchange.getResponseHeaders().add("Set-Cookie", "ZBSESSID=" + session + "; Path=/; HttpOnly");
        }
        json(exchange, body);
    }

    /** S2: a Facebook user whose token the stub knows; the customer bound to fbId is created on first use. */
    private void facebookLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String fbId = form.getOrDefault("fbId", "");
        JsonElement known = users.getAsJsonObject("facebook_tokens").get(fbId);
        JsonObject customer = null;
        if (known != null && known.getAsString().equals(form.get("fbToken"))) {
            for (JsonElement item : users.getAsJsonArray("users")) {
                JsonElement bound = item.getAsJsonObject().get("facebook_id");
                if (bound != null && bound.getAsString().equals(fbId)) customer = item.getAsJsonObject();
            }
            if (customer == null) {
                customer = new JsonObject();
                customer.addProperty("customer_id", String.valueOf(100 + users.getAsJsonArray("users").size()));
                customer.addProperty("name", "Facebook user " + fbId);
                customer.addProperty("email", "");
                customer.addProperty("phone", "");
                customer.addProperty("password_sha256", "");
                customer.addProperty("facebook_id", fbId);
                users.getAsJsonArray("users").add(customer);
            }
        }
        loginReply(exchange, customer, "Facebook login failed");
    }

    /** S3: ends the cookie's session, if one comes, and expires the cookie. */
    private void logout(HttpExchange exchange) throws IOException {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith("ZBSESSID=")) sessions.remove(cookie.substring("ZBSESSID=".length()));
            }
        }
        exchange.getResponseHeaders().add("Set-Cookie", "ZBSESSID=; Path=/; Max-Age=0");
        String accept = exchange.getRequestHeaders().getFirst("Accept");
        if (accept != null && accept.contains("text/html")) {
            reply(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>Logged out</title></head><body><h1>Logged out</h1></body></html>");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("customer_id", "");
        data.addProperty("name", "");
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("error", "");
        body.add("data", data);
        json(exchange, body);
    }

    /**
     * The register form: a new customer with a unique email and phone and a password of 4 or more
     * characters, confirmed, is created and logged in, and sent on to account/success; otherwise
     * the form is shown again (false).
     */
    private boolean register(HttpExchange exchange) throws IOException {
        Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String email = form.getOrDefault("email", "");
        String phone = form.getOrDefault("telephone", "");
        String password = form.getOrDefault("password", "");
        if (email.isEmpty() || password.length() < 4 || !password.equals(form.get("confirm"))) return false;
        for (JsonElement item : users.getAsJsonArray("users")) {
            JsonObject user = item.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(email) || (!digits(phone).isEmpty() && digits(user.get("phone").getAsString()).equals(digits(phone)))) return false;
        }
        JsonObject user = new JsonObject();
        user.addProperty("customer_id", String.valueOf(100 + users.getAsJsonArray("users").size()));
        user.addProperty("name", (form.getOrDefault("firstname", "") + " " + form.getOrDefault("lastname", "")).trim());
        user.addProperty("email", email);
        user.addProperty("phone", phone);
        user.addProperty("password_sha256", hash(password));
        users.getAsJsonArray("users").add(user);
        String session = hash(email + random.nextLong()).substring(0, 24);
        sessions.put(session, user.get("customer_id").getAsString());
        exchange.getResponseHeaders().add("Set-Cookie", "ZBSESSID=" + session + "; Path=/; HttpOnly");
        exchange.getResponseHeaders().set("Location", base(exchange) + SHOP + "index.php?route=account/success");
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
        return true;
    }

    /** S4: a reset link for the customer with this email, or this phone number (with or without the dial code). */
    private void forgotten(HttpExchange exchange) throws IOException {
        String login = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("email", "");
        JsonObject customer = null;
        for (JsonElement item : users.getAsJsonArray("users")) {
            JsonObject user = item.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(login)
                    || (!digits(login).isEmpty() && digits(user.get("phone").getAsString()).endsWith(digits(login)))) {
                customer = user;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", customer != null);
        body.addProperty("message", customer != null ? "Reset link sent to " + customer.get("email").getAsString() : "No such account");
        if (customer != null) resetRequests.merge(customer.get("customer_id").getAsString(), 1, Integer::sum);
        json(exchange, body);
    }

    private static String digits(String text) {
        return text.replaceAll("\\D", "");
    }

    /** S5: whether the app's shop is live now, with its page and video. */
    private void live(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject app = apps.getAsJsonObject(query.getOrDefault("appId", ""));
        JsonObject body = new JsonObject();
        body.addProperty("status", app != null);
        JsonObject live = app == null ? null : app.getAsJsonObject("live");
        body.addProperty("isLiveNow", live != null && live.get("isLiveNow").getAsBoolean());
        if (live != null) {
            JsonObject data = withBase(exchange, live).getAsJsonObject();
            data.remove("isLiveNow");
            body.add("data", data);
        }
        json(exchange, body);
    }

    /** Placeholder art: each image name gets its own colour, as one solid shape (wide for logos). */
    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        boolean logo = name.contains("title") || name.contains("nav");
        BufferedImage image = new BufferedImage(logo ? 240 : 300, logo ? 64 : 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        if (logo) {
            g.fillRoundRect(0, 0, image.getWidth(), image.getHeight(), 32, 32);
        } else {
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    // ---- HTTP helpers ----

    /** Query parameters, URL-decoded; empty names (the API's "?&" paths) are skipped. */
    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!name.isEmpty()) {
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The address the client used to reach this server. */
    private String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? "http://" + host : baseUrl();
    }

    private void json(HttpExchange exchange, JsonObject body) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
