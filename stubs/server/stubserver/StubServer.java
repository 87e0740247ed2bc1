package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (not reachable here): a JDK HttpServer on localhost with its state
 * in memory, seeded from seed.json. Every API answer is the app's CommonResp shape
 * {"code","message","data"}; code "200" is success and "000" an unknown or expired token. The same
 * server plays the object store (OSS REST calls, presigned GETs, the COS stand-in's PUT), the two
 * face-compare services and the network-time site; see {@link #applySettings()}.
 */
public class StubServer {

    /** A route handler: computes the data of a successful answer or throws {@link Fail}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refused call: answered with the given code and message. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A raw (non-CommonResp) answer: body and content type. */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(String text, String type) {
            this.body = text.getBytes(StandardCharsets.UTF_8);
            this.type = type;
        }
    }

    /** One request: path variables, query, JSON body and the logged-in account, if any. */
    public static class Call {
        public final String method;
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public JsonElement body = JsonNull.INSTANCE;
        public byte[] raw;
        public final Map<String, String> headers = new HashMap<>();
        public JsonObject user;

        Call(String method) {
            this.method = method;
        }

        public JsonObject json() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        public String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** A body value that must be present and non-empty. */
        public String need(String key) {
            String v = str(key);
            if (v == null || v.isEmpty()) throw new Fail("400", "缺少参数: " + key);
            return v;
        }

        public int integer(String key, int def) {
            String v = str(key);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        /** The logged-in account; refuses the call with "000" when the token is unknown. */
        public JsonObject user() {
            if (user == null) throw new Fail("000", "登录已过期，请重新登录");
            return user;
        }

        /** The logged-in account's examinee id, null before identity auth (lists are then empty). */
        public String examineeIdOrNull() {
            return StubServer.str(user(), "examineeId");
        }

        /** The logged-in account's examinee id; refused when identity auth is not done. */
        public String examineeId() {
            String id = StubServer.str(user(), "examineeId");
            if (id == null) throw new Fail("400", "请先完成实名认证");
            return id;
        }
    }

    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)([dhms])}");

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** The seed data, changed in place as calls come in. */
    public JsonObject state;
    /** token -> account (the user object in state.users). */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    /** "smsType:account" -> {code, expiry millis}; a code is removed once used. */
    final Map<String, String[]> codes = new HashMap<>();
    /** Orders whose payment the server has recorded (only tests record one, see markPaid). */
    final Set<String> payments = new HashSet<>();
    public final ObjectStore store = new ObjectStore(this);
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    private HttpServer server;
    private HttpServer port80;
    private ExecutorService executor;

    public StubServer() {
        reset();
        Routes.install(this);
        ExamRoutes.install(this);
        TradeRoutes.install(this);
        MusicBasicRoutes.install(this);
        FaceCompare.install(this);
    }

    /** Back to the seed data, with no session open, no code sent and only the seed objects stored. */
    public synchronized void reset() {
        sessions.clear();
        codes.clear();
        payments.clear();
        synchronized (log) {
            log.clear();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            state = JsonParser.parseString(relativeTimes(text)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        store.reset(state.getAsJsonArray("objects"));
    }

    /** Replaces "{now+3d}" / "{now-2h}" / "{now+10m}" / "{now+30s}" in the seed by a local time. */
    private static String relativeTimes(String text) {
        Matcher m = NOW.matcher(text);
        StringBuffer out = new StringBuffer();
        long now = System.currentTimeMillis();
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            long unit = "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L
                    : "m".equals(m.group(2)) ? 60000L : 1000L;
            m.appendReplacement(out, time(now + n * unit));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Adds a route; {name} in the path matches one segment. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Starts on a free localhost port and returns the base URL, ending in "/". */
    public String start() throws IOException {
        return start(0);
    }

    /** Starts on the given localhost port (0 = any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        try {
            // Presigned OSS URLs lose the port (the SDK drops it): serve the same calls on port 80 when it can be had.
            port80 = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            port80.createContext("/", this::serve);
            port80.setExecutor(executor);
            port80.start();
        } catch (IOException e) {
            port80 = null;
        }
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (port80 != null) port80.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /**
     * Points every outside address the app names at this server (call after start()): the API
     * base, both face-compare services, the network-time sites, the COS object store and the two
     * exam-instruction pictures. The OSS endpoint needs no setting: the STS answers hand out this
     * server.
     */
    public void applySettings() {
        String base = baseUrl();
        System.setProperty("api.base.url", base);
        System.setProperty("faceCompare.aliyun.url", base + "cloudauth/");
        System.setProperty("faceCompare.tencent.url", base + "iai");
        System.setProperty("networkTime.url", base + "time");
        for (int i = 1; i <= 4; i++) {
            System.setProperty("networkTime.url." + i, base + "time");
        }
        System.setProperty("cos.endpoint", base + "cos");
        System.setProperty("exam.instructions.url", base + "files/placeholder.png");
        System.setProperty("musicBasic.instructions.url", base + "files/placeholder.png");
    }

    /** "METHOD path" of every call served, in order. */
    public List<String> calls() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Test-only: records that the order was paid, as a pay platform's notice would. */
    public synchronized void markPaid(String orderId) {
        if (find("orders", "examOrderId", orderId) == null) throw new IllegalArgumentException("no order " + orderId);
        payments.add(orderId);
    }

    /** Test-only: the last unused code sent to the account (also printed to stdout), or null. */
    public synchronized String lastCode(String account) {
        for (Map.Entry<String, String[]> e : codes.entrySet()) {
            if (e.getKey().endsWith(":" + account)) return e.getValue()[0];
        }
        return null;
    }

    /** Opens a session for the account and returns its token. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        user.addProperty("token", token);
        return token;
    }

    /** Ends every session of the account. */
    void endSessions(JsonObject user) {
        sessions.values().removeIf(u -> u == user);
    }

    // ---- small state helpers used by the route classes ----

    JsonArray arr(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The first object of the state array whose field equals value, or null. */
    JsonObject find(String array, String field, String value) {
        for (JsonElement e : arr(array)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Like find, but refuses the call when nothing matches. */
    JsonObject need(String array, String field, String value, String what) {
        JsonObject o = find(array, field, value);
        if (o == null) throw new Fail("404", what + "不存在");
        return o;
    }

    /** Objects of the state array whose field equals value. */
    List<JsonObject> all(String array, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(array)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** A fresh 6-digit code for the account, printed to stdout. */
    String sendCode(int type, String account) {
        String code = String.format(Locale.ROOT, "%06d", ThreadLocalRandom.current().nextInt(1000000));
        codes.put(type + ":" + account, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60000L)});
        System.out.println("[stub] code for " + account + ": " + code);
        return code;
    }

    /** Checks and uses up the code; refuses a wrong, expired or reused one. */
    void checkCode(int type, String account, String code) {
        String[] sent = codes.get(type + ":" + account);
        if (sent == null || code == null || !sent[0].equals(code.trim())) throw new Fail("400", "验证码错误或已失效");
        codes.remove(type + ":" + account);
        if (Long.parseLong(sent[1]) < System.currentTimeMillis()) throw new Fail("400", "验证码已过期，请重新获取");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String time(long millis) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).format(millis);
    }

    static long parseTime(String text) {
        try {
            return text == null ? 0 : new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A copy of the account as the app sees it (no password). */
    static JsonObject userView(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        return v;
    }

    // ---- HTTP ----

    private final AtomicInteger inFlight = new AtomicInteger();

    /** How many requests are being answered now. */
    public int inFlight() {
        return inFlight.get();
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            Call call = new Call(method);
            ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            call.raw = readAll(ex.getRequestBody());
            String uriPath = ex.getRequestURI().getPath().substring(1);
            synchronized (log) {
                log.add(method + " " + uriPath);
            }
            if (store.serve(ex, call)) return;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    String[] p = kv.split("=", 2);
                    call.query.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8),
                            p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
                }
            }
            String text = new String(call.raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    call.body = JsonParser.parseString(text);
                } catch (RuntimeException ignored) {
                    // not JSON after all: the handler reads call.raw
                }
            }
            answer(ex, method, uriPath, call);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void answer(HttpExchange ex, String method, String uriPath, Call call) throws IOException {
        JsonObject resp = new JsonObject();
        int status = 200;
        Handler handler = match(method, uriPath, call);
        if (handler == null) {
            status = 404;
            resp.addProperty("code", "404");
            resp.addProperty("message", "no such route: " + method + " " + uriPath);
        } else {
            try {
                Object data;
                synchronized (this) {
                    call.user = sessions.get(call.headers.getOrDefault("token", ""));
                    data = handler.handle(call);
                    if (data instanceof JsonElement) data = ((JsonElement) data).deepCopy();
                }
                if (data instanceof byte[]) {
                    send(ex, 200, (byte[]) data, "application/octet-stream");
                    return;
                }
                if (data instanceof Raw) {
                    send(ex, 200, ((Raw) data).body, ((Raw) data).type);
                    return;
                }
                resp.addProperty("code", "200");
                resp.addProperty("message", "success");
                resp.add("data", gson.toJsonTree(data));
            } catch (Fail f) {
                resp.addProperty("code", f.code);
                resp.addProperty("message", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                resp.addProperty("code", "500");
                resp.addProperty("message", String.valueOf(e));
            }
        }
        // "{base}" in seed values (image, file and link addresses) stands for this server.
        String json = gson.toJson(resp).replace("{base}", baseUrl());
        send(ex, status, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private Handler match(String method, String uriPath, Call call) {
        String[] segs = uriPath.split("/");
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            if (!key[0].equals(method)) continue;
            String[] pat = key[1].split("/");
            if (pat.length != segs.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < pat.length && ok; i++) {
                if (pat[i].startsWith("{")) vars.put(pat[i].substring(1, pat[i].length() - 1), segs[i]);
                else ok = pat[i].equals(segs[i]);
            }
            if (ok) {
                call.path.putAll(vars);
                return e.getValue();
            }
        }
        return null;
    }

    static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Decodes a URL path part ("+" stays "+"). */
    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
