// Stand-in for the Geshang backend: a small in-memory HTTP server (JDK com.sun.net.httpserver + Gson) on a free
// 127.0.0.1 port. It answers the paths the app calls with the app's envelope {"errorCode":0,"message":"…","data":…},
// computing every answer from the request (form-encoded POST body or query string) and the state in backend.Store.
// One small handler per path; a path is added with one line in the constructor. Calls that send no user id are
// answered for the user who logged in last.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvotor.geshang_and.activity.help.Urls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    public static final String API = "/rest/api";
    public static final String AUTH = "/rest/auth";
    public static final String FILE = "/rest/file";

    public static final int ERROR = 1;          // plain failure (wrong code, unknown message …)
    public static final int NO_USER = 401;      // no such user / nobody logged in
    public static final int MESSAGE_PAGE = 10;

    /** One path's answer: returns the envelope's data (or a Reply), throws Fail for errorCode != 0. */
    public interface Handler {
        Object handle(Req req);
    }

    public static class Req {
        public String method;
        public String path;
        public String contentType;
        public byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();

        public String p(String key) {
            return params.get(key);
        }
    }

    /** errorCode != 0 with a message. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** errorCode 0 with a message of the handler's own. */
    public static class Reply {
        final String message;
        final Object data;
        /** 信封里 data 之外的顶层字段（如附近网点的 data2） */
        public final Map<String, Object> top = new LinkedHashMap<>();

        public Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer server;

    public Backend() {
        on(API + Urls.GET_VCODE, this::getVcode);
        on(AUTH + Urls.LOGIN, this::login);
        on(API + Urls.USER_MESSAGE, this::userMessage);
        on(API + Urls.MESSAGE_DETAIL, this::messageDetail);
        on(API + "/travel/mobile/getInviteCode", this::getInviteCode);
        // the calls of each area, one line an area
        new RideApi(this);
        new AuthApi(this);
        new DepositApi(this);
        new CouponApi(this);
        new OilApi(this);
        new WalletApi(this);
        new FileApi(this);
        new AddressApi(this);
        new PersonApi(this);
        new EnterpriseApi(this);
        new RentalApi(this);
        new TravelApi(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public static Backend start() {
        return start(0);
    }

    public static Backend start(int port) {
        Backend backend = new Backend();
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Req req = read(ex);
            Handler handler = handlers.get(req.path);
            if (handler == null) {
                status = 404;
                envelope.put("errorCode", 404);
                envelope.put("message", "no such path: " + req.path);
                envelope.put("data", null);
            } else {
                Object result;
                synchronized (this) {
                    result = handler.handle(req);
                }
                if (result instanceof byte[]) {   // a stored file (FileApi): answered as the bytes themselves
                    byte[] raw = (byte[]) result;
                    ex.sendResponseHeaders(200, raw.length);
                    ex.getResponseBody().write(raw);
                    ex.close();
                    return;
                }
                Reply reply = result instanceof Reply ? (Reply) result : new Reply("操作成功", result);
                envelope.put("errorCode", 0);
                envelope.put("message", reply.message);
                envelope.put("data", reply.data);
                envelope.putAll(reply.top);
            }
        } catch (Fail f) {
            envelope.put("errorCode", f.code);
            envelope.put("message", f.getMessage());
            envelope.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope.put("errorCode", 500);
            envelope.put("message", String.valueOf(e));
            envelope.put("data", null);
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        req.body = buf.toByteArray();
        form(ex.getRequestURI().getRawQuery(), req.params);
        if (req.contentType == null || req.contentType.startsWith("application/x-www-form-urlencoded")) {
            form(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers ----

    /** The user named by uid / userid / userId, or the one who logged in last. */
    Store.User user(Req req) {
        String id = req.p("uid");
        if (id == null) id = req.p("userid");
        if (id == null) id = req.p("userId");
        if (id == null || id.isEmpty()) id = store.lastUid;
        Store.User u = id == null ? null : store.users.get(id);
        if (u == null) {
            throw new Fail(NO_USER, "用户不存在，请重新登录");
        }
        return u;
    }

    static int intParam(Req req, String key, int dflt) {
        try {
            return Integer.parseInt(req.p(key));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> messageJson(Store.Message m) {
        return map("mid", m.mid, "title", m.title, "content", m.content, "releaseTime", m.releaseTime, "readFlg", m.readFlg);
    }

    // ---- handlers ----

    /** 验证码：为手机号生成6位验证码，明文返回 data.Vcode，result "0"；号码不对 result "1" */
    Object getVcode(Req req) {
        String phone = req.p("username");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return new Reply("手机号码格式不正确", map("result", "1"));
        }
        String code = String.format("%06d", store.random.nextInt(1000000));
        store.codes.put(phone, code);
        return new Reply("验证码已发送", map("result", "0", "Vcode", code));
    }

    /** 登录：只认该手机号最后收到的验证码（用过即失效），新号码建用户 */
    Object login(Req req) {
        String phone = req.p("username");
        String code = req.p("VCode");
        String sent = phone == null ? null : store.codes.get(phone);
        if (sent == null) {
            throw new Fail(ERROR, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new Fail(ERROR, "验证码错误");
        }
        store.codes.remove(phone);
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            u = store.createUser(phone);
        }
        store.lastUid = u.uid;
        return new Reply("登录成功", map("uid", u.uid, "nickName", u.nickName, "userHeader", u.userHeader));
    }

    /** 消息列表：用户的消息（可按 type），新的在前，pageNo 从0起每页10条 */
    Object userMessage(Req req) {
        Store.User u = user(req);
        List<Store.Message> all = store.messagesOf(u.uid, req.p("type"));
        int from = Math.max(0, intParam(req, "pageNo", 0)) * MESSAGE_PAGE;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + MESSAGE_PAGE; i++) {
            list.add(messageJson(all.get(i)));
        }
        return map("list", list);
    }

    /** 消息详情：返回该消息并标记已读，result "1" */
    Object messageDetail(Req req) {
        Store.Message m = store.message(req.p("mid"));
        if (m == null) {
            throw new Fail(ERROR, "消息不存在");
        }
        m.readFlg = "1";
        Map<String, Object> data = map("result", "1");
        data.putAll(messageJson(m));
        return data;
    }

    /** 邀请码：不带用户参数，答最后登录的用户 */
    Object getInviteCode(Req req) {
        Store.User u = user(req);
        return map("inviteCode", u.inviteCode);
    }
}
