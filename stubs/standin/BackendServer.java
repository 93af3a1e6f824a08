package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.network.retrofit.ServerUrls;

/**
 * Stand-in for the publisher's backend (a game's server, not rebuilt here): an HTTP server on
 * 127.0.0.1 with in-memory state, started in-process. start() points every ServerUrls field at it;
 * call it before the SDK's first request. Each endpoint is a path below one of the ServerUrls
 * roots, answered by the Endpoint registered for it.
 */
public class BackendServer {

    public interface Endpoint {
        /** The answer: a String (sent as JSON) or a byte[] (sent as a file). */
        Object answer(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final Map<String, String> form;
        public final byte[] body;
        public final String contentType;

        Request(String method, Map<String, String> form, byte[] body, String contentType) {
            this.method = method;
            this.form = form;
            this.body = body;
            this.contentType = contentType;
        }

        public String get(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }
    }

    static final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    static HttpServer server;
    static String baseUrl;

    /** Starts the server once and points ServerUrls at it; returns its address. */
    public static synchronized String start() throws IOException {
        // Retrofit takes its Android platform (callbacks on the main looper, as on a device) only
        // when java.vm.name is "Dalvik": set it while Retrofit's Platform class initialises.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, BackendServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            LoginEndpoints.register();
            PayEndpoints.register();
            SupportEndpoints.register();
        }
        ServerUrls.jgUrl = baseUrl + "jg/";
        ServerUrls.hjUrl = baseUrl + "hj/";
        ServerUrls.lqUrl = baseUrl + "lq/";
        ServerUrls.hsUrl = baseUrl + "hs/";
        ServerUrls.gcUrl = baseUrl + "gc/";
        ServerUrls.cdnUrl = baseUrl + "cdn/";
        return baseUrl;
    }

    /** Registers the answer for a path below any root, e.g. "login/userLogin.do". */
    public static void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // drop the leading root segment ("/jg/", "/gc/", ...)
        String local = path.substring(path.indexOf('/', 1) + 1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        Endpoint endpoint = endpoints.get(local);
        int status = 200;
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            if (endpoint == null) {
                status = 404;
                out = ("no endpoint " + local).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = endpoint.answer(new Request(exchange.getRequestMethod(), form, body, contentType));
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = local.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
                } else {
                    out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
