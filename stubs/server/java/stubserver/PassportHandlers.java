package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the passport (user-centre login) server that the com.zendevan SDK talks to, paths
 * /v3/user/... (RequestURL's paths). Accounts live in memory: a phone login with a
 * right SMS code opens (or creates) the phone's account; a password login needs an account made
 * by {@link #addAccount} or by setPassword. SMS codes are computed per send and readable by
 * tests through {@link #lastCode}. A login hands out syncCode + fp; verifySsoForSdk trades them for
 * a ticket and the I cookie; userInfoForSdk, the member pages and logoff take that ticket (bindPhone,
 * also the step right after a login, before any ticket, takes syncCode + fp);
 * clearSsoForSdk ends the session (later calls with it get code 401).
 * <p>
 * Requests are POST forms (or multipart with "uploadFile") of mid, timestamp, data and sign, as
 * UserCenterRequest.Builder.addCommonParamV3New builds them: sign = md5 of the sorted
 * "key=value&" pairs + "sign=" + the sign key; data = a JSON string literal holding the JSON
 * fields, AES/CBC/PKCS5 encrypted and Base64'd unless it is sent as the plain literal. The keys
 * are the ones the app hands the SDK (common.AppInfo).
 * <p>
 * The app-server stand-in (AppServer) registers these routes ({@code PassportHandlers.register(this)}
 * in its constructor), so they answer on its port in its {"code","message","data"} envelope.
 * The SDK reaches it through the app's env setting (ApiConfig.setEnvOverride(server.baseUrl())),
 * which UserCenterSDK.init takes as its domain while the env switch of project "usercenterSDK" is online.
 */
public class PassportHandlers {

    private static final String P = "/v3/user/";

    private static final String signKey = common.AppInfo.getUcSignKey();
    private static final String aesKey = common.AppInfo.getUcAesKey();
    private static final String aesIv = common.AppInfo.getUcAesIv();

    /** One passport account. */
    public static class Account {
        public final int passid;
        public String phone = "";
        public String username = "";
        public String password = "";
        public String nickname;
        public String avatar = "";
        public String email = "";
        public final Map<String, String> third = new ConcurrentHashMap<>();
        public volatile boolean cancelled;

        Account(int passid) {
            this.passid = passid;
            this.nickname = "用户" + passid;
        }
    }

    /** One login: syncCode + fp, and the ticket once verified. */
    private static class Session {
        final Account account;
        final String syncCode = hex(UUID.randomUUID().toString());
        final String fp = hex(syncCode + "fp");
        volatile String ticket;
        volatile boolean closed;

        Session(Account account) {
            this.account = account;
        }
    }

    private static final AtomicInteger IDS = new AtomicInteger(20000);
    private static final AtomicInteger SENDS = new AtomicInteger();
    private static final List<Account> ACCOUNTS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Session> BY_SYNC = new ConcurrentHashMap<>();
    private static final Map<String, Session> BY_TICKET = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    /** An account that can log in by password (username or phone). */
    public static Account addAccount(String username, String phone, String password) {
        Account a = new Account(IDS.incrementAndGet());
        a.username = username == null ? "" : username;
        a.phone = phone == null ? "" : phone;
        a.password = password == null ? "" : password;
        ACCOUNTS.add(a);
        return a;
    }

    public static Account accountByPhone(String phone) {
        synchronized (ACCOUNTS) {
            for (Account a : ACCOUNTS) {
                if (!a.cancelled && a.phone.equals(phone)) return a;
            }
        }
        return null;
    }

    /** The last SMS code sent to this phone (or email), null when none is pending. */
    public static String lastCode(String phoneOrEmail) {
        return CODES.get(phoneOrEmail);
    }

    /** Whether a ticket the server issued is still an open session. */
    public static boolean isTicketOpen(String ticket) {
        Session s = ticket == null ? null : BY_TICKET.get(ticket);
        return s != null && !s.closed && !s.account.cancelled;
    }

    /** The passid of the account a ticket was issued to, 0 when the ticket is not one of ours. */
    public static int passidOf(String ticket) {
        Session s = ticket == null ? null : BY_TICKET.get(ticket);
        return s == null ? 0 : s.account.passid;
    }

    public static void register(AppServer server) {
        server.route("POST", P + "cloud/query", c -> cloudConfig());
        server.route("POST", P + "members/sendCode", c -> sendCode(req(c).get("phone")));
        server.route("POST", P + "login/phone", c -> {
            Map<String, String> d = req(c);
            String phone = d.get("phone");
            checkCode(phone, d.get("code"));
            Account a = accountByPhone(phone);
            if (a == null) a = addAccount("", phone, "");
            return login(a);
        });
        server.route("POST", P + "login/username", c -> {
            Map<String, String> d = req(c);
            String name = d.get("username");
            Account hit = null;
            synchronized (ACCOUNTS) {
                for (Account a : ACCOUNTS) {
                    if (!a.cancelled && !name.isEmpty() && (name.equals(a.username) || name.equals(a.phone))) hit = a;
                }
            }
            if (hit == null || hit.password.isEmpty() || !hit.password.equals(d.get("password"))) {
                throw new AppServer.Fail(400, "账号或密码错误");
            }
            return login(hit);
        });
        server.route("POST", P + "login/wxLogin", c -> login(third("weixin", req(c).get("code"))));
        server.route("POST", P + "login/qqLogin", c -> login(third("qq", req(c).get("accessToken"))));
        server.route("POST", P + "login/shanyanLogin", c -> {
            throw new AppServer.Fail(500, "一键登录不可用");
        });
        server.route("POST", P + "sso/verifySsoForSdk", c -> {
            Map<String, String> d = req(c);
            Session s = BY_SYNC.get(d.getOrDefault("syncCode", ""));
            if (s == null || s.closed || s.account.cancelled || !s.fp.equals(d.get("fp"))) {
                return obj("tokenStatus", "0", "ticketStatus", "0", "ticket", "", "i", "");
            }
            boolean fresh = s.ticket == null || !s.ticket.equals(d.get("ticket"));
            if (s.ticket == null) {
                s.ticket = hex(s.syncCode + "ticket");
                BY_TICKET.put(s.ticket, s);
            }
            String i = "i=" + hex(s.ticket).substring(0, 16) + "&u=" + s.account.passid;
            return obj("tokenStatus", "1", "ticketStatus", fresh ? "0" : "1", "ticket", s.ticket, "i", i,
                    "syncCode", s.syncCode, "fp", s.fp);
        });
        server.route("POST", P + "sso/userInfoForSdk", c -> user(session(req(c)).account));
        server.route("POST", P + "sso/clearSsoForSdk", c -> {
            session(req(c)).closed = true;
            return null;
        });
        server.route("POST", P + "members/updateNicknameAvatarForSdk", c -> {
            Map<String, String> d = req(c);
            Account a = session(d).account;
            if (d.containsKey("nickname") && !d.get("nickname").isEmpty()) a.nickname = d.get("nickname");
            if (d.containsKey("uploadFile")) a.avatar = "/passport/avatar/" + a.passid + "?v=" + SENDS.incrementAndGet();
            else if (d.containsKey("avatar") && !d.get("avatar").isEmpty()) a.avatar = d.get("avatar");
            return obj("avatarUrl", a.avatar, "nickname", a.nickname);
        });
        server.route("POST", P + "members/setPassword", c -> {
            Map<String, String> d = req(c);
            String pwd = d.getOrDefault("password", "");
            if (pwd.length() < 6) throw new AppServer.Fail(400, "密码至少6位");
            session(d).account.password = pwd;
            return null;
        });
        server.route("POST", P + "members/sendBindCodeForSdk", c -> {
            Map<String, String> d = req(c);
            Account a = session(d).account;
            String phone = "oldBind".equals(d.get("type")) ? a.phone : d.get("phone");
            sendCode(phone);
            return obj("token", token(a, phone));
        });
        server.route("POST", P + "members/checkBindCodeForSdk", checkOwnCode(a -> a.phone));
        server.route("POST", P + "members/bindPhone", c -> {
            Map<String, String> d = req(c);
            Session s = BY_SYNC.get(d.getOrDefault("syncCode", ""));
            if (s == null || s.closed || s.account.cancelled || !s.fp.equals(d.get("fp"))) {
                throw new AppServer.Fail(401, "登录已失效，请重新登录");
            }
            Account a = s.account;
            checkCode(d.get("phone"), d.get("code"));
            a.phone = d.get("phone");
            return obj("status", true, "processData", null);
        });
        server.route("POST", P + "members/changePhoneForSdk", changeAddress("phone", (a, phone) -> a.phone = phone));
        server.route("POST", P + "members/sendBindEmail", c -> {
            Map<String, String> d = req(c);
            session(d);
            String email = d.get("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new AppServer.Fail(400, "邮箱格式不正确");
            CODES.put(email, String.format("%06d", Math.abs((email + SENDS.incrementAndGet()).hashCode()) % 1000000));
            return null;
        });
        server.route("POST", P + "members/checkBindEmail", checkOwnCode(a -> a.email));
        server.route("POST", P + "members/changeBindEmail", changeAddress("email", (a, email) -> a.email = email));
        server.route("POST", P + "members/popupCount", c -> null);
        server.route("POST", P + "members/thirdInfo", c -> {
            Account a = session(req(c)).account;
            Map<String, Object> info = obj();
            for (String type : new String[]{"qq", "weixin"}) {
                String nick = a.third.get(type);
                info.put(type, obj("nickname", nick == null ? "" : nick, "bind", nick == null ? 0 : 1));
            }
            return obj("thirdInfo", info);
        });
        server.route("POST", P + "members/thirdBind", c -> {
            Map<String, String> d = req(c);
            session(d).account.third.put(d.get("type"), d.get("type") + "_" + d.get("code"));
            return null;
        });
        server.route("POST", P + "members/thirdUnbind", c -> {
            Map<String, String> d = req(c);
            session(d).account.third.remove(d.get("type"));
            return null;
        });
        server.route("POST", P + "logoff/guide", c -> {
            Account a = session(req(c)).account;
            return obj("logoffWay", !a.password.isEmpty() ? "pwd" : !a.phone.isEmpty() ? "phone" : "noway",
                    "regTime", "", "phone", mask(a.phone));
        });
        server.route("POST", P + "logoff/sendCode", c -> sendCode(session(req(c)).account.phone));
        server.route("POST", P + "logoff/logoff", c -> {
            Map<String, String> d = req(c);
            Account a = session(d).account;
            if ("pwd".equals(d.get("logoffWay"))) {
                if (!a.password.equals(d.get("password"))) throw new AppServer.Fail(400, "密码错误");
            } else {
                checkCode(a.phone, d.get("code"));
            }
            a.cancelled = true;
            return null;
        });
    }

    // ---- rules

    private static Object sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new AppServer.Fail(400, "手机号格式不正确");
        String code = String.format("%06d", Math.abs((phone + SENDS.incrementAndGet()).hashCode()) % 1000000);
        CODES.put(phone, code);
        return null;
    }

    private static void checkCode(String phone, String code) {
        String want = phone == null ? null : CODES.get(phone);
        if (want == null || !want.equals(code)) throw new AppServer.Fail(303, "验证码错误");
        CODES.remove(phone);
    }

    /** Checks the code sent to the session's own phone or email (address) and answers a token for it. */
    private static AppServer.Route checkOwnCode(Function<Account, String> address) {
        return c -> {
            Map<String, String> d = req(c);
            Account a = session(d).account;
            String to = address.apply(a);
            checkCode(to, d.get("code"));
            return obj("token", token(a, to));
        };
    }

    /** Checks the code sent to the new phone or email (the form's field key) and makes it the session's. */
    private static AppServer.Route changeAddress(String key, BiConsumer<Account, String> set) {
        return c -> {
            Map<String, String> d = req(c);
            Account a = session(d).account;
            checkCode(d.get(key), d.get("code"));
            set.accept(a, d.get(key));
            return null;
        };
    }

    private static Account third(String type, String code) {
        if (code == null || code.isEmpty()) throw new AppServer.Fail(400, "授权失败");
        synchronized (ACCOUNTS) {
            for (Account a : ACCOUNTS) {
                if (!a.cancelled && (type + "_" + code).equals(a.third.get(type))) return a;
            }
        }
        Account a = addAccount("", "", "");
        a.third.put(type, type + "_" + code);
        return a;
    }

    private static Map<String, Object> login(Account a) {
        Session s = new Session(a);
        BY_SYNC.put(s.syncCode, s);
        Map<String, Object> process = null;
        if (a.phone.isEmpty()) {
            process = obj("isPop", "1", "step", "phonebind", "skip", "1", "subType", "");
        }
        return obj("syncCode", s.syncCode, "fp", s.fp, "processData", process);
    }

    /** The session of the ticket sent; code 401 when it is unknown or ended. */
    private static Session session(Map<String, String> d) {
        Session s = BY_TICKET.get(d.getOrDefault("ticket", ""));
        if (s == null || s.closed || s.account.cancelled) throw new AppServer.Fail(401, "登录已失效，请重新登录");
        return s;
    }

    private static String token(Account a, String phone) {
        String t = hex(a.passid + phone + SENDS.incrementAndGet());
        TOKENS.put(t, phone == null ? "" : phone);
        return t;
    }

    private static Map<String, Object> user(Account a) {
        return obj("passid", a.passid, "uid", String.valueOf(a.passid), "nickname", a.nickname, "avatar", a.avatar,
                "username", a.username, "email", a.email, "email_status", a.email.isEmpty() ? 0 : 1,
                "phone", mask(a.phone), "phone_redundancy", mask(a.phone));
    }

    private static Map<String, Object> cloudConfig() {
        return obj("version", "1", "logoffType", "2",
                "loginPriority", obj("topTab", List.of("phone", "pwdLgn"), "footIcon", List.of("wx"), "showIconOrder", 0),
                "sdkConfig", obj("isNeedShanyan", "0", "protocolStatus", "0"),
                "neConfig", obj("captchaStatus", "off", "captchaType", "smart"));
    }

    private static String mask(String phone) {
        return phone == null || phone.length() != 11 ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ---- request decoding

    /** The fields of the signed "data" parameter; a wrong sign or data is code 400. */
    static Map<String, String> req(AppServer.Call call) {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("multipart/")
                ? multipart(call.body, type.substring(type.indexOf("boundary=") + 9))
                : urlForm(new String(call.body, StandardCharsets.UTF_8));
        List<String> keys = new ArrayList<>(form.keySet());
        keys.remove("sign");
        keys.remove("uploadFile");
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String k : keys) text.append(k).append('=').append(form.get(k)).append('&');
        text.append("sign=").append(signKey);
        if (!hex(text.toString()).equals(form.get("sign"))) throw new AppServer.Fail(400, "签名错误");
        String data = form.getOrDefault("data", "");
        if (!data.startsWith("\"")) data = decrypt(data);
        Object inner = Json.parse(data);
        Map<String, Object> fields = inner instanceof String ? Json.parseObject((String) inner) : null;
        if (fields == null) throw new AppServer.Fail(400, "参数错误");
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            out.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        if (form.containsKey("uploadFile")) out.put("uploadFile", form.get("uploadFile"));
        return out;
    }

    private static Map<String, String> urlForm(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            m.put(java.net.URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : java.net.URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The parts of a multipart form by name; a file part's value is its size. */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> m = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            boolean file = part.substring(0, head).contains("filename=");
            m.put(key, file ? String.valueOf(value.length())
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(pad16(aesKey), "AES"), new IvParameterSpec(pad16(aesIv)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AppServer.Fail(400, "数据解密失败");
        }
    }

    /** As the SDK does: the text padded with '0' or cut to 16 characters. */
    private static byte[] pad16(String s) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < 16) sb.append('0');
        sb.setLength(16);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        return Json.obj(kv);
    }
}
