// Stand-in for the shop's API server: a small HTTP server on a loopback port whose state (users,
// banners, coupons, tools, sign-in, settings) is loaded from shop-data.json and kept in memory.
// Every reply is computed from that state; the caller is found by its "token" header.
package shopapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ShopApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject data;
    /** The last code sent to each mobile number. */
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Random random = new Random();

    private ShopApiServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(ShopApiServer.class.getResourceAsStream("/shopapi/shop-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with a fresh copy of the data; port 0 takes any free port. */
    public static ShopApiServer start(int port) {
        try {
            return new ShopApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The in-memory state the replies are computed from; tests change it between loads. */
    public JsonObject data() {
        return data;
    }

    /** The last verification code sent to a mobile number, or null. */
    public String lastCode(String mobile) {
        return outbox.get(mobile);
    }

    String passwordOf(String mobile) {
        return findUser("mobile", mobile).get("password").getAsString();
    }

    public static void main(String[] args) {
        ShopApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = path.startsWith("/img/") ? png(path) : uploads.get(path);
                send(ex, file, "image/png");
            } else {
                JsonObject reply = post(path, ex.getRequestHeaders().getFirst("token"),
                        ex.getRequestHeaders().getFirst("Content-Type"), body);
                send(ex, reply == null ? null : GSON.toJson(absolute(reply)).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JsonObject post(String path, String token, String contentType, byte[] body) {
        switch (path) {
            case "/user/login":
                return login(params(body));
            case "/ad/list":
                return ok(adList(params(body)));
            case "/user/exists":
                return ok(new JsonPrimitive(findUser("mobile", params(body).get("mobileNo").getAsString()) != null));
            case "/code/send":
                return sendCode(params(body));
            default:
                break;
        }
        JsonObject user = findUser("token", token);
        if (user == null) {
            return reply(401, "请重新登录", null);
        }
        switch (path) {
            case "/user/count":
                return ok(count(user));
            case "/user/tools":
                return ok(data.get("tools"));
            case "/signin/detail":
                return ok(signIn(user));
            case "/coupon/receive":
                return receiveCoupon(user, params(body));
            case "/user/detail":
                return ok(user.get("detail"));
            case "/user/info/update":
                return updateInfo(user, params(body));
            case "/user/mobile/update":
                return updateMobile(user, params(body));
            case "/file/upload":
                return upload(contentType, body);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject p) {
        JsonObject user = findUser("mobile", p.get("mobile").getAsString());
        if (user == null || !user.get("password").equals(p.get("password"))) {
            return reply(400, "用户名或密码错误", null);
        }
        JsonObject r = new JsonObject();
        r.add("token", user.get("token"));
        r.add("fxUser", user.get("fxUser"));
        r.add("detail", user.get("detail"));
        r.add("defaultAddressId", user.get("defaultAddressId"));
        r.add("appSetting", data.get("appSetting"));
        r.add("valueSettings", data.get("valueSettings"));
        return ok(r);
    }

    private JsonArray adList(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            if (banner.getAsJsonObject().get("position").equals(p.get("position"))) {
                list.add(banner);
            }
        }
        return list;
    }

    private JsonObject count(JsonObject user) {
        JsonObject count = user.getAsJsonObject("count").deepCopy();
        count.add("authenState", user.get("authState"));
        count.getAsJsonObject("userWallet").addProperty("couponCount", user.getAsJsonArray("coupons").size());
        return count;
    }

    private JsonObject signIn(JsonObject user) {
        JsonObject setting = data.getAsJsonObject("signIn");
        boolean signed = user.get("signedIn").getAsBoolean();
        JsonObject r = new JsonObject();
        r.add("signInUrl", setting.get("url"));
        r.add("signInTitle", setting.get(signed ? "signedTitle" : "title"));
        r.addProperty("alreadySignIn", signed);
        return r;
    }

    private JsonObject receiveCoupon(JsonObject user, JsonObject p) {
        JsonElement id = p.get("couponId");
        for (JsonElement coupon : data.getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("couponId").equals(id)) {
                JsonArray mine = user.getAsJsonArray("coupons");
                if (mine.contains(id)) {
                    return reply(400, "您已领取过该优惠券", null);
                }
                mine.add(id);
                return ok(coupon);
            }
        }
        return reply(400, "优惠券不存在", null);
    }

    private JsonObject updateInfo(JsonObject user, JsonObject p) {
        JsonObject detail = user.getAsJsonObject("detail");
        for (String key : new String[]{"userName", "gender", "companyName", "userDisplayClassId", "province", "city",
                "county", "street", "detailAddress", "businessLicense"}) {
            if (p.has(key)) {
                detail.add(key, p.get(key));
            }
        }
        if (p.has("birthday") && p.get("birthday").getAsLong() > 0) {
            detail.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.get("birthday").getAsLong())));
        }
        if (p.has("licenseImgUrl")) {
            detail.add("businessLicenseUrl", p.get("licenseImgUrl"));
        }
        return ok(null);
    }

    private JsonObject sendCode(JsonObject p) {
        outbox.put(p.get("mobileNo").getAsString(), String.format("%06d", random.nextInt(1000000)));
        return ok(new JsonPrimitive(UUID.randomUUID().toString()));
    }

    private JsonObject updateMobile(JsonObject user, JsonObject p) {
        String mobile = p.get("mobile").getAsString();
        if (!p.has("validateCode") || !p.get("validateCode").getAsString().equals(outbox.get(mobile))) {
            return reply(400, "验证码错误", null);
        }
        if (findUser("mobile", mobile) != null) {
            return reply(400, "该手机号已注册", null);
        }
        outbox.remove(mobile);
        user.addProperty("mobile", mobile);
        user.getAsJsonObject("detail").addProperty("mobileNo", mobile);
        return ok(null);
    }

    /** Keeps the multipart part named "file" and answers the path it is served under. */
    private JsonObject upload(String contentType, byte[] body) {
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) {
            return reply(400, "没有上传文件", null);
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        String path = "/upload/" + (uploads.size() + 1);
        uploads.put(path, Arrays.copyOfRange(body, start, text.indexOf(boundary, start)));
        return ok(new JsonPrimitive(path));
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(key).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A request's parameters: its "data" object when it has one, else the body itself. */
    private static JsonObject params(byte[] body) {
        JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        return o.get("data") instanceof JsonObject ? o.getAsJsonObject("data") : o;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(200, "成功", data);
    }

    private static JsonObject reply(int result, String desc, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        r.addProperty("desc", desc);
        r.add("data", data);
        return r;
    }

    /** A copy of the reply with server paths ("/img/...") made absolute URLs of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.add(entry.getKey(), absolute(entry.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(absolute(item));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(baseUrl() + e.getAsString().substring(1));
        }
        return e;
    }

    /** A small solid PNG whose colour comes from its name. */
    private static byte[] png(String name) throws IOException {
        int[] pixels = new int[120 * 120];
        Arrays.fill(pixels, 0xFF808080 | (name.hashCode() & 0x7F7F7F));
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 120, 120, pixels, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
