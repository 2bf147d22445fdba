package stubserver;

import com.sun.net.httpserver.HttpExchange;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's own backend (everything under /app/), for tests and local runs. It keeps
 * its data in memory and answers from what it is sent, in the envelope the app decodes
 * ({"code":200,"message":..,"data":..}; any other code is an error, see ResponseDecodeInterceptor).
 * The user is the "Scan-Ticket" header: any ticket the login stand-in hands out is a user, created
 * on first use as a non-VIP, under the passid the passport stand-in gave that ticket; a ticket marked expired gets HTTP 401 (cookie expired).
 * <p>
 * Start: {@code java stubserver.AppServer [port] [configDir]}; configDir holds def_&lt;name&gt;.json
 * files loaded as the first /app/config/&lt;name&gt; documents (default src/main/assets/data). The app
 * is pointed at it through its env setting: ApiConfig.setEnvOverride("http://127.0.0.1:PORT") or
 * the same value as the custom env of project "scan" in the env switcher.
 */
public class AppServer {

    /** Handles one request; returns the envelope's data or throws {@link Fail}. */
    public interface Route {
        Object handle(Call call) throws IOException;
    }

    /** A business error: answered as {"code":code,"message":message,"data":null}. */
    public static class Fail extends RuntimeException {
        public final int code;
        public final int httpStatus;

        public Fail(int code, String message) {
            this(code, message, 200);
        }

        public Fail(int code, String message, int httpStatus) {
            super(message);
            this.code = code;
            this.httpStatus = httpStatus;
        }
    }

    public static final int PAGE_SIZE = 20;

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Object> configs = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private volatile boolean failing;

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-app-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        registerRoutes();
        PassportHandlers.register(this);
        // The recognition, AI tutor, upgrade, feedback and statistics backends answer on the same server, each
        // on its own paths; the config and task-query paths stay this server's routes (below).
        AiTutorHandlers.register(http);
        ScanFeatures.register(http);
        UpgradeFeedbackHandlers.register(http);
        StatisticsHandlers.register(http);
        ArPluginHandlers.register(http);
        TutorialVideoHandlers.register(http);
        http.removeContext("/app/config/writing");
        http.removeContext("/app/task/queryRecord");
    }

    public AppServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value the app's env setting takes to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Adds or replaces the handler of "METHOD /path". */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    // ---- state the tests and the start command set ----

    public void putConfig(String name, String json) {
        configs.put(name, Json.parse(json));
    }

    public void removeConfig(String name) {
        configs.remove(name);
    }

    /** The app's own fallback assets (DefaultData) under the config names they stand for. */
    private static final Map<String, String> ASSET_NAMES = Map.of("home", "index", "tool", "tools", "tutorial", "tutorials");

    /** Loads every def_&lt;name&gt;.json of dir as config &lt;name&gt; (def_home/def_tool/def_tutorial as index/tools/tutorials). */
    public void loadConfigs(File dir) throws IOException {
        File[] files = dir.listFiles((d, n) -> n.startsWith("def_") && n.endsWith(".json"));
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().substring(4, f.getName().length() - 5);
            name = ASSET_NAMES.getOrDefault(name, name);
            putConfig(name, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
    }

    /** While set, every /app/ request gets HTTP 500 (the server-down path). */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public User user(String ticket) {
        return users.computeIfAbsent(ticket, User::new);
    }

    /** Registers a task as the recognition endpoints do; queryRecord reports it. */
    public void putTask(String taskId, int status, String result) {
        tasks.put(taskId, Json.obj("taskId", taskId, "status", status, "result", result));
    }

    public byte[] uploaded(String file) {
        Upload u = uploads.get(file);
        return u == null ? null : u.bytes;
    }

    /** One user's stored state. */
    public static class User {
        public final String ticket;
        public final int passid;
        public String nickname;
        /** 0 none, 1 VIP, 2 expired VIP (the app's VipStatus). */
        public volatile int vipStatus;
        public String vipEndDate = "";
        public volatile boolean expired;
        public volatile boolean loggedOut;
        public final String inviteCode;
        public String invitedBy;
        public final List<String> invitees = new ArrayList<>();
        public final Map<Integer, Map<String, Object>> results = new LinkedHashMap<>();
        public final List<Map<String, Object>> orders = new ArrayList<>();

        User(String ticket) {
            this.ticket = ticket;
            int known = PassportHandlers.passidOf(ticket);
            this.passid = known != 0 ? known : 100000 + Math.abs(ticket.hashCode() % 900000);
            this.nickname = "用户" + passid;
            this.inviteCode = Integer.toString(passid, 36).toUpperCase();
        }

        /** Adds a paid order to this user; needReport lists it until finishReport. */
        public synchronized void addOrder(String orderNo, int amount, String vipType, String tabType) {
            orders.add(Json.obj("orderNo", orderNo, "amount", amount,
                    "payAt", String.valueOf(System.currentTimeMillis() / 1000), "vipType", vipType,
                    "source", "app", "isFirst", orders.isEmpty() ? "1" : "0", "tabType", tabType,
                    "isLimitedTime", "0", "limitedTime", "", "reported", false));
        }
    }

    private static class Upload {
        final String contentType;
        final long contentLength;
        final String token;
        volatile byte[] bytes;

        Upload(String contentType, long contentLength, String token) {
            this.contentType = contentType;
            this.contentLength = contentLength;
            this.token = token;
        }
    }

    /** One request as a route sees it. */
    public class Call {
        public final HttpExchange exchange;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int eq = kv.indexOf('=');
                    String k = eq < 0 ? kv : kv.substring(0, eq);
                    String v = eq < 0 ? "" : kv.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
        }

        public Map<String, Object> json() {
            try {
                return Json.parseObject(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Fail(400, "请求体不是 JSON 对象", 400);
            }
        }

        public String ticket() {
            return exchange.getRequestHeaders().getFirst("Scan-Ticket");
        }

        /** The signed-in user, or HTTP 401 when there is no ticket or it has expired. */
        public User requireUser() {
            String t = ticket();
            User u = t == null || t.isEmpty() ? null : users.get(t);
            if (t != null && !t.isEmpty() && u == null) u = user(t);
            if (u == null || u.expired || u.loggedOut) throw new Fail(401, "登录已失效，请重新登录", 401);
            return u;
        }
    }

    // ---- routes ----

    private void registerRoutes() {
        for (String name : new String[]{"index", "tools", "mine", "tutorials", "writing", "feedback"}) {
            route("GET", "/app/config/" + name, call -> {
                Object doc = configs.get(name);
                // without a stored writing or feedback config, the AI tutor stand-in's options are served
                if (doc == null && name.equals("writing")) doc = Json.parse(AiTutorHandlers.writingConfig());
                if (doc == null && name.equals("feedback")) doc = Json.parse(AiTutorHandlers.feedbackConfig());
                if (doc == null) throw new Fail(404, "配置不存在: " + name);
                doc = TutorialVideoHandlers.withVideo(doc, baseUrl());
                return name.equals("index") ? ArPluginHandlers.withPlugin(doc, baseUrl()) : doc;
            });
        }
        route("POST", "/app/feature/auth", call -> {
            Map<String, Object> req = call.json();
            User u = call.requireUser();
            if (u.vipStatus != 1) {
                throw new Fail(403, u.vipStatus == 2 ? "会员已过期" : "开通会员后可使用该功能");
            }
            return Json.obj("type", req.get("type"), "statisticsType", req.get("statisticsType"), "vipStatus", u.vipStatus);
        });
        route("GET", "/app/user/info", call -> userInfo(call.requireUser()));
        route("GET", "/app/user/logout", call -> {
            call.requireUser().loggedOut = true;
            return Json.obj();
        });
        route("POST", "/app/invite/bind", this::bindInvite);
        route("POST", "/app/upload/url", this::uploadUrl);
        route("PUT", "/upload/", this::putUpload);
        route("GET", "/files/", call -> {
            Upload up = uploads.get(call.path.substring("/files/".length()));
            if (up == null || up.bytes == null) throw new Fail(404, "not found", 404);
            return up;
        });
        route("POST", "/app/feature/result/add", this::addResult);
        route("POST", "/app/feature/result/list", call -> listResults(call, false));
        route("POST", "/app/feature/result/change", call -> listResults(call, true));
        route("POST", "/app/feature/result/delete", call -> {
            Map<String, Object> req = call.json();
            User u = call.requireUser();
            Map<String, Object> r = findResult(u, req.get("id"));
            r.put("deleted", true);
            r.put("updatedAt", System.currentTimeMillis());
            return Json.obj();
        });
        route("POST", "/app/feature/result/edit", call -> {
            Map<String, Object> req = call.json();
            User u = call.requireUser();
            Map<String, Object> r = findResult(u, req.get("id"));
            if (Boolean.TRUE.equals(r.get("deleted"))) throw new Fail(404, "记录已删除");
            if (req.get("featureType") != null && !"".equals(req.get("featureType"))) r.put("featureType", req.get("featureType"));
            if (req.get("useAt") != null) r.put("useAt", req.get("useAt"));
            if (req.get("content") != null) r.put("content", req.get("content"));
            r.put("updatedAt", System.currentTimeMillis());
            return Boolean.TRUE;
        });
        route("POST", "/app/task/queryRecord", call -> {
            List<Object> out = new ArrayList<>();
            Object taskIds = call.json().get("taskIds");
            if (!(taskIds instanceof List)) throw new Fail(400, "taskIds 不能为空");
            for (Object id : (List<?>) taskIds) {
                Map<String, Object> t = tasks.get(String.valueOf(id));
                // tasks the recognition endpoints created are done at their first query
                String url = ScanFeatures.TASKS.get(String.valueOf(id));
                if (t == null && url != null) t = Json.obj("taskId", String.valueOf(id), "status", 2, "result", url);
                // unknown ids are reported failed (status 3) rather than left pending
                out.add(t != null ? t : Json.obj("taskId", String.valueOf(id), "status", 3, "result", null));
            }
            return Json.obj("tasks", out);
        });
        route("GET", "/app/vip/needReport", call -> {
            User u = call.requireUser();
            List<Object> out = new ArrayList<>();
            synchronized (u) {
                for (Map<String, Object> o : u.orders) {
                    if (Boolean.TRUE.equals(o.get("reported"))) continue;
                    Map<String, Object> copy = new LinkedHashMap<>(o);
                    copy.remove("reported");
                    out.add(copy);
                }
            }
            return Json.obj("orderList", out);
        });
        route("POST", "/app/vip/finishReport", call -> {
            Object orderNo = call.json().get("orderNo");
            User u = call.requireUser();
            synchronized (u) {
                for (Map<String, Object> o : u.orders) {
                    if (o.get("orderNo").equals(orderNo)) {
                        o.put("reported", true);
                        return Json.obj("orderNo", orderNo);
                    }
                }
            }
            throw new Fail(404, "订单不存在: " + orderNo);
        });
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> m = Json.obj("uid", String.valueOf(u.passid), "userNo", "U" + u.passid,
                "passid", u.passid, "nickname", u.nickname, "avatar", "", "vipPlan", u.vipStatus == 0 ? "" : "year",
                "vipStatus", u.vipStatus, "vipStartDate", "", "vipEndDate", u.vipEndDate, "isNew", false,
                "isNewDevice", false, "inviteCode", u.inviteCode, "inviteInput", u.invitedBy == null,
                "isAdult", true);
        synchronized (u) {
            m.put("inviteInfo", Json.obj("inviteNum", u.invitees.size(), "totalGain", u.invitees.size() * 7 + "天"));
        }
        return m;
    }

    private Object bindInvite(Call call) {
        Object code = call.json().get("inviteCode");
        User u = call.requireUser();
        String c = code == null ? "" : code.toString().trim().toUpperCase();
        if (c.isEmpty()) throw new Fail(400, "请输入邀请码");
        if (u.invitedBy != null) throw new Fail(409, "已绑定过邀请码");
        if (c.equals(u.inviteCode)) throw new Fail(400, "不能绑定自己的邀请码");
        for (User other : users.values()) {
            if (other.inviteCode.equals(c)) {
                synchronized (other) {
                    other.invitees.add(u.ticket);
                }
                u.invitedBy = other.ticket;
                // an object, as the app's decoder passes only objects/arrays on undecrypted
                return Json.obj("inviteCode", c, "inviter", other.passid);
            }
        }
        throw new Fail(404, "邀请码不存在");
    }

    private Object uploadUrl(Call call) {
        Map<String, Object> req = call.json();
        Object name = req.get("fileName");
        Object length = req.get("contentLength");
        if (name == null || name.toString().trim().isEmpty()) throw new Fail(400, "fileName 不能为空");
        if (!(length instanceof Number) || ((Number) length).longValue() < 0) throw new Fail(400, "contentLength 无效");
        Object type = req.get("type");
        String dir = type == null || type.toString().isEmpty() ? "file" : type.toString().toLowerCase();
        String file = dir + "/" + ids.incrementAndGet() + "-" + name.toString().replaceAll("[^A-Za-z0-9._-]", "_");
        String token = UUID.randomUUID().toString().replace("-", "");
        Object ct = req.get("contentType");
        uploads.put(file, new Upload(ct == null ? "" : ct.toString(), ((Number) length).longValue(), token));
        return Json.obj("file", file, "url", baseUrl() + "/upload/" + file + "?token=" + token,
                "link", baseUrl() + "/files/" + file);
    }

    private Object putUpload(Call call) {
        String file = call.path.substring("/upload/".length());
        Upload up = uploads.get(file);
        if (up == null || !up.token.equals(call.query.get("token"))) throw new Fail(403, "上传地址无效", 403);
        if (call.body.length != up.contentLength) throw new Fail(400, "文件大小与申请的不一致", 400);
        String ct = call.exchange.getRequestHeaders().getFirst("Content-Type");
        String sent = ct == null ? "" : ct.split(";")[0].trim();
        if (!up.contentType.isEmpty() && !up.contentType.equalsIgnoreCase(sent)) {
            throw new Fail(400, "Content-Type 与申请的不一致", 400);
        }
        up.bytes = call.body;
        return Json.obj("file", file);
    }

    private Object addResult(Call call) {
        Map<String, Object> req = call.json();
        User u = call.requireUser();
        Object list = req.get("list");
        synchronized (u) {
            if (list instanceof List && !((List<?>) list).isEmpty()) {
                List<Object> out = new ArrayList<>();
                for (Object o : (List<?>) list) {
                    if (!(o instanceof Map)) throw new Fail(400, "list 项无效");
                    out.add(storeResult(u, (Map<?, ?>) o));
                }
                return Json.obj("id", "", "list", out);
            }
            return Json.obj("id", String.valueOf(storeResult(u, req)), "list", null);
        }
    }

    private int storeResult(User u, Map<?, ?> item) {
        Object type = item.get("featureType");
        if (type == null || type.toString().isEmpty()) throw new Fail(400, "featureType 不能为空");
        int id = ids.incrementAndGet();
        Object useAt = item.get("useAt");
        Object content = item.get("content");
        u.results.put(id, Json.obj("id", String.valueOf(id), "featureType", type.toString(),
                "useAt", useAt instanceof Number ? ((Number) useAt).longValue() : 0L,
                "content", content == null ? "" : content.toString(),
                "updatedAt", System.currentTimeMillis(), "deleted", false));
        return id;
    }

    private Map<String, Object> findResult(User u, Object id) {
        Map<String, Object> r = null;
        try {
            r = u.results.get(Integer.parseInt(String.valueOf(id)));
        } catch (NumberFormatException ignored) {
            // falls through to not found
        }
        if (r == null) throw new Fail(404, "记录不存在: " + id);
        return r;
    }

    /** list: the user's results of featureType used in [startAt, endAt]; change: changed in it. */
    private Object listResults(Call call, boolean changes) {
        Map<String, Object> req = call.json();
        User u = call.requireUser();
        String type = req.get("featureType") == null ? "" : req.get("featureType").toString();
        long start = millis(req.get("startAt"), Long.MIN_VALUE);
        long end = millis(req.get("endAt"), Long.MAX_VALUE);
        int page = req.get("page") instanceof Number ? Math.max(1, ((Number) req.get("page")).intValue()) : 1;
        List<Map<String, Object>> hits = new ArrayList<>();
        synchronized (u) {
            for (Map<String, Object> r : u.results.values()) {
                if (Boolean.TRUE.equals(r.get("deleted"))) continue;
                if (!type.isEmpty() && !type.equals(r.get("featureType"))) continue;
                long t = (Long) r.get(changes ? "updatedAt" : "useAt");
                if (t < start || t > end) continue;
                Map<String, Object> out = new LinkedHashMap<>(r);
                out.remove("deleted");
                out.remove("updatedAt");
                hits.add(out);
            }
        }
        hits.sort(Comparator.comparingLong((Map<String, Object> r) -> (Long) r.get("useAt")).reversed());
        int total = hits.size();
        int totalPage = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min(total, (page - 1) * PAGE_SIZE);
        return Json.obj("list", new ArrayList<>(hits.subList(from, Math.min(total, from + PAGE_SIZE))),
                "pagination", Json.obj("page", page, "pageSize", PAGE_SIZE, "totalPage", totalPage, "total", total));
    }

    /** Times may come in seconds or milliseconds; both are compared as milliseconds. */
    private static long millis(Object v, long absent) {
        if (!(v instanceof Number)) return absent;
        long t = ((Number) v).longValue();
        return t < 100_000_000_000L ? t * 1000 : t;
    }

    // ---- plumbing ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Call call = new Call(ex, body);
            String method = ex.getRequestMethod();
            Route route = routes.get(method + " " + call.path);
            if (route == null) {
                // prefix routes ("/upload/", "/files/")
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    String key = e.getKey();
                    if (key.endsWith("/") && (method + " " + call.path).startsWith(key)) route = e.getValue();
                }
            }
            if (route == null) {
                send(ex, 404, "application/json", envelope(404, "no such api: " + method + " " + call.path, null));
                return;
            }
            if (failing && call.path.startsWith("/app/")) {
                send(ex, 500, "application/json", envelope(500, "server error", null));
                return;
            }
            Object data;
            try {
                data = route.handle(call);
            } catch (Fail f) {
                send(ex, f.httpStatus, "application/json", envelope(f.code, f.getMessage(), null));
                return;
            }
            if (data instanceof Upload) {
                Upload up = (Upload) data;
                send(ex, 200, up.contentType.isEmpty() ? "application/octet-stream" : up.contentType, up.bytes);
            } else if (method.equals("PUT")) {
                send(ex, 200, "application/json", new byte[0]);
            } else {
                send(ex, 200, "application/json", envelope(200, "success", data));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(int code, String message, Object data) {
        Map<String, Object> m = Json.obj("code", code, "message", message, "data", data);
        return Json.write(m).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.contains("json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AppServer server = new AppServer(port);
        File dir = new File(args.length > 1 ? args[1] : "src/main/assets/data");
        if (dir.isDirectory()) server.loadConfigs(dir);
        server.start();
        System.out.println("app stand-in server on " + server.baseUrl()
                + "  (point the app at it: ApiConfig.setEnvOverride(\"" + server.baseUrl() + "\"))");
        Thread.currentThread().join();
    }
}
