// Stand-in for the game's server and the ad servers: one small HTTP server on 127.0.0.1 (JDK's
// com.sun.net.httpserver) at a free port, keeping its state in memory for the run. Each area's
// routes class registers the paths that its API interfaces declare and answers from the request.
// start() sets the system property "stub.server" that the code's base URLs read; the build sets
// it ahead with a port that it reserved, so calls made before start() never leave the machine.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    public static final String PROPERTY = "stub.server";

    public interface Route {
        /** Returns the body: a JSONObject, or a String sent as it is. */
        Object answer(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** Headers that the route adds to its answer, such as Set-Cookie. */
        public final Map<String, String> responseHeaders = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            // the app's HTTP client sends its bodies gzipped (Content-Encoding: gzip)
            body = read("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = headers.getOrDefault("content-type", "");
            if (type.contains("json") || body.trim().startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(body);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, String.valueOf(json.get(key)));
                    }
                } catch (Exception ignored) {
                    // not a JSON object: the body stays readable as it is
                }
            } else {
                parseForm(body);
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The caller's token: the auth_token cookie or parameter. */
        public String token() {
            String cookie = headers.getOrDefault("cookie", "");
            int start = cookie.indexOf("auth_token=");
            if (start >= 0) {
                int end = cookie.indexOf(';', start);
                return cookie.substring(start + "auth_token=".length(), end < 0 ? cookie.length() : end);
            }
            return params.getOrDefault("_token", params.get("auth_token"));
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** Server state for the run, shared by the routes classes. */
    public static final Map<String, Object> STATE = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /**
     * Starts the server once for the process, at the port of the property when the build reserved
     * one (so the code is pointed here from the first request), else at a free port.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            String preset = System.getProperty(PROPERTY, "");
            int port = preset.isEmpty() ? 0 : java.net.URI.create(preset).getPort();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException taken) {
                // another Robolectric sandbox of this JVM has its own copy of this class there
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            server.createContext("/", StubServer::handle);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            Routes.register();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(PROPERTY, base);
        return base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        Request request = null;
        try {
            request = new Request(exchange);
            Route route = ROUTES.get(request.path);
            for (Map.Entry<String, Route> prefix : ROUTES.entrySet()) {
                if (route == null && prefix.getKey().endsWith("/") && request.path.startsWith(prefix.getKey())) {
                    route = prefix.getValue();
                }
            }
            if (route == null) {
                System.out.println("stand-in server: no route " + request.path);
                status = 404;
                body = "{\"result_code\":404,\"err_msg\":\"no route " + request.path + "\"}";
            } else {
                Object answer = route.answer(request);
                if (answer instanceof byte[]) {
                    send(exchange, status, (byte[]) answer, request.path.endsWith(".png") ? "image/png" : "application/octet-stream");
                    return;
                }
                body = String.valueOf(answer);
            }
        } catch (java.net.ConnectException unreachable) {
            // a route that plays an unreachable server: the connection closes with no answer
            exchange.close();
            return;
        } catch (Exception e) {
            status = 500;
            body = "{\"result_code\":500,\"err_msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        if (request != null) {
            request.responseHeaders.forEach(exchange.getResponseHeaders()::set);
        }
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8),
                body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
