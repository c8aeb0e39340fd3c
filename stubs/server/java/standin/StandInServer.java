// Stand-in for the app's backend (used by the tests and the start command): the HTTP server and its router.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's API on 127.0.0.1: JSON routes under /app/v3 (also without the prefix),
 * uploads under /Upload, files under /media and generated pages under /page. Start the app
 * with -Dweitongnian.server=getBaseUrl().
 */
public class StandInServer {

    interface Route {
        JsonObject run(Req q) throws Exception;
    }

    private final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private StandInServer(int port) throws IOException {
        state = State.load();
        UserApi.register(routes);
        HomeApi.register(routes);
        NoticeApi.register(routes);
        CircleApi.register(routes);
        AttendanceApi.register(routes);
        ArticleApi.register(routes);
        MusicApi.register(routes);
        VideoApi.register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The in-memory model; lock it (synchronized (getState())) to change it while the app runs. */
    public State getState() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The raw query string of the last request to the path ("" when it had none, null before any). */
    public String lastQuery(String path) {
        return queries.get(path);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.getBaseUrl());
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            URI uri = x.getRequestURI();
            String path = uri.getRawPath();
            if (path.startsWith("/app/v3/")) path = path.substring("/app/v3".length());
            queries.put(path, uri.getRawQuery() == null ? "" : uri.getRawQuery());
            Map<String, String> p = query(uri.getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            // parameters in a form or JSON body (the app sends passwords so) join those of the query
            if (type.startsWith("application/x-www-form-urlencoded")) p.putAll(query(new String(body, StandardCharsets.UTF_8)));
            if (type.startsWith("application/json") && body.length > 0)
                JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                        .forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
            Req q = new Req(state, p, getBaseUrl(), path, body, x.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("/media/")) {
                MediaApi.Media m;
                synchronized (state) {
                    m = MediaApi.file(q);
                }
                if (m == null) send(x, 404, "text/plain", "not found".getBytes());
                else sendMedia(x, m);
            } else if (path.startsWith("/page/") || path.equals("/school/morning")) {
                String html;
                synchronized (state) {
                    html = MediaApi.page(q);
                }
                send(x, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                Route r = path.startsWith("/Upload/") ? MediaApi::upload : routes.get(path);
                JsonObject out;
                if (r == null) {
                    send(x, 404, "application/json; charset=utf-8",
                            J.o("ret", 3, "msg", "no such route: " + path).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (state) {
                    try {
                        out = r.run(q);
                    } catch (J.ApiError e) {
                        out = e.json();
                    }
                }
                if (out == null) {
                    send(x, 404, "application/json; charset=utf-8", "{\"ret\":3,\"msg\":\"not found\"}".getBytes());
                    return;
                }
                send(x, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "application/json; charset=utf-8",
                    J.o("ret", 3, "msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        if (x.getRequestMethod().equals("HEAD")) {
            x.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            x.sendResponseHeaders(status, -1);
            return;
        }
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** Files, with single byte ranges for players that stream. */
    private static void sendMedia(HttpExchange x, MediaApi.Media m) throws IOException {
        String range = x.getRequestHeaders().getFirst("Range");
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d*-\\d*") && m.bytes.length > 0) {
            String[] r = range.substring(6).split("-", -1);
            int len = m.bytes.length;
            int from = r[0].isEmpty() ? Math.max(0, len - J.toInt(r[1], len)) : J.toInt(r[0], 0);
            int to = r[0].isEmpty() || r[1].isEmpty() ? len - 1 : Math.min(len - 1, J.toInt(r[1], len - 1));
            if (from <= to && from < len) {
                x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
                send(x, 206, m.type, java.util.Arrays.copyOfRange(m.bytes, from, to + 1));
                return;
            }
        }
        send(x, 200, m.type, m.bytes);
    }

    /** One request: the query and body parameters (URL-decoded), the body and the server's own address. */
    static final class Req {
        final State s;
        final Map<String, String> p;
        final String base, path, contentType;
        final byte[] body;

        Req(State s, Map<String, String> p, String base, String path, byte[] body, String contentType) {
            this.s = s;
            this.p = p;
            this.base = base;
            this.path = path;
            this.body = body;
            this.contentType = contentType;
        }

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            return J.toInt(p(k), def);
        }

        /** A path of ours as a URL on this server; other values pass unchanged. */
        String url(String path) {
            if (path == null || path.isEmpty()) return "";
            return path.startsWith("/") ? base + path : path;
        }

        /** The signed-in user from uid (or operatorId) and token; ret 4 when the token is wrong or expired. */
        State.User user() {
            String uid = p("uid").isEmpty() ? p("operatorId") : p("uid");
            State.User u = s.user(uid);
            if (u == null || !uid.equals(s.tokens.get(p("token"))))
                throw new J.ApiError(4, "登录已过期,请重新登录");
            String classId = p("classId"), childId = p("childId");
            if (!classId.isEmpty() && s.inClass(u, classId)) u.currentClassId = classId;
            State.Child c = s.child(childId);
            if (c != null && c.parentPhones.contains(u.phone)) u.currentChildId = childId;
            return u;
        }

        /** For routes that send only a uid: the user or null. */
        State.User uidUser() {
            return s.user(p("uid"));
        }

        /** The class a request is about: its classId if the user is in it, else the user's current class. */
        String classOf(State.User u) {
            String classId = p("classId");
            return !classId.isEmpty() && s.inClass(u, classId) ? classId : s.currentClass(u);
        }

        static J.ApiError fail(String msg) {
            return new J.ApiError(2, msg);
        }
    }
}
