// Stand-in for the vendor's web servers that the app calls over HTTP (none can be had here): one
// small working server on the JDK's HTTP server. It keeps the accounts and their data in memory and
// answers each request from what it was sent. Each part adds its endpoints in a class of its own
// (AccountApi, ...), registered in the constructor. start() runs it on a free port of this machine
// and points the app's HTTP setting (OkHttpHelper.SERVER) at it, so that every request of the app
// comes here: the start command and the tests call it.
package vendorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class VendorServer {
    /** An endpoint: the answer to one request. */
    public interface Route {
        Reply serve(Call call) throws Exception;
    }

    /** A request: its path, and its fields (those of the JSON or form body, then the query's). */
    public static class Call {
        public final String path;
        public final JSONObject body;
        /** The body as sent, and its content type (a multipart form's parts stay there). */
        public byte[] raw = new byte[0];
        public String type = "";

        Call(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }
    }

    /** An answer: status code, content type and body. */
    public static class Reply {
        final int code;
        final String type;
        final byte[] body;

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by an endpoint that answers with an error. */
    public static class Refusal extends Exception {
        final Reply reply;

        Refusal(Reply reply) {
            this.reply = reply;
        }
    }

    /** An account, its session (the client that signed in last) and each part's data of it. */
    public static class Account {
        public final String userid;
        public String account, password, email, avatar = "";
        public String authkey, clientName, clientUuid, lastTime;
        /** Asked to be removed. */
        public boolean removing;
        /** Changes whenever the account's device list does. */
        public int deviceMark;
        /** Each part's data of the account, under the part's own names. */
        public final JSONObject data = new JSONObject();

        Account(String userid) {
            this.userid = userid;
        }
    }

    private static VendorServer running;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** The last code texted to each phone number (no SMS goes out here). */
    public final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<String, String>();
    private int lastUserid = 10000;

    /** Runs the server (once) and points the app's HTTP setting at it. */
    public static synchronized VendorServer start() throws IOException {
        if (running == null) {
            running = new VendorServer();
        }
        System.setProperty(OkHttpHelper.SERVER, running.url());
        return running;
    }

    private VendorServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        // each part's endpoints
        AccountApi.register(this);
        DeviceApi.register(this);
        MessageApi.register(this);
        HelloApi.register(this);
        ApCameraApi.register(this);
        PushApi.register(this);
        FirmwareApi.register(this);
        CloudApi.register(this);
        ShareApi.register(this);
        NoticeApi.register(this);
        LegacyApi.register(this);
        NewsApi.register(this);
        NvsApi.register(this);
        SmartApi.register(this);
        QiniuApi.register(this);
        PresetApi.register(this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Adds an endpoint; a path that ends with "/" takes every path under it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            Route route = routes.get(path);
            for (String prefix = path; route == null && prefix.lastIndexOf('/') > 0; ) {
                prefix = prefix.substring(0, prefix.lastIndexOf('/'));
                route = routes.get(prefix + "/");
            }
            if (route == null) {
                throw refuse(404, "no endpoint " + path);
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Call call = new Call(path, type.startsWith("multipart/") ? new JSONObject() : fields(exchange, raw));
            call.raw = raw;
            call.type = type;
            reply = route.serve(call);
        } catch (Refusal refusal) {
            reply = refusal.reply;
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        exchange.getResponseBody().write(reply.body);
        exchange.close();
    }

    private static JSONObject fields(HttpExchange exchange, byte[] raw) throws Exception {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        String pairs = (text.startsWith("{") ? "" : text) + "&" + exchange.getRequestURI().getRawQuery();
        for (String pair : pairs.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], "UTF-8");
            if (kv.length == 2 && !body.has(key)) {
                body.put(key, URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return body;
    }

    /* for the endpoints */

    public static Reply ok(Object json) {
        return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An error answer: json, or a message that goes in its "msg" field. */
    public static Refusal refuse(int code, Object json) {
        Object body = json instanceof JSONObject ? json : new JSONObject(Map.of("msg", String.valueOf(json)));
        return new Refusal(new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8)));
    }

    public synchronized Account createAccount(String account, String password) {
        Account a = new Account(String.valueOf(++lastUserid));
        a.account = account;
        a.password = password;
        accounts.put(a.userid, a);
        return a;
    }

    /** The account of a userid, account name or e-mail address; null when there is none. */
    public synchronized Account find(String name) {
        for (Account a : accounts.values()) {
            if (a.userid.equals(name) || a.account.equals(name) || name.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    /**
     * The account that the call's userid and authkey sign in. Else a 401 that names the client that
     * holds the account's session, or a 601 when none does (signed out).
     */
    public Account auth(Call call) throws Refusal {
        Account a = find(call.body.optString("userid"));
        if (a == null) {
            throw refuse(404, "no account");
        }
        if (a.authkey != null && a.authkey.equals(call.body.optString("authkey"))) {
            return a;
        }
        if (a.authkey == null) {
            throw refuse(601, "signed out");
        }
        JSONObject session = new JSONObject(Map.of("client_name", a.clientName, "client_uuid", a.clientUuid,
                "last_time", a.lastTime));
        throw refuse(401, session);
    }

    /** Opens a new session of the account for the call's client; the one before ends. */
    public static String signIn(Account a, Call call) {
        a.authkey = UUID.randomUUID().toString().replace("-", "");
        a.clientName = call.body.optString("client_name");
        a.clientUuid = call.body.optString("client_uuid");
        a.lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return a.authkey;
    }
}
