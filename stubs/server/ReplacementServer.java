/*
 * Small working replacement for the app's backend server (the real one cannot be had). Plain Java:
 * the JDK's HttpServer and Gson. It binds 127.0.0.1 on a free port, keeps its data in an in-memory
 * Store seeded from one data file (stubs/server/seed.json), and answers the app's API calls for
 * real: every write changes the store and later reads show it. Answers are HTTP 200 with the
 * envelope {"code","message","data","RecordCount"}: code 0 for success, a business error with a
 * non-zero code and a readable message, an unknown path with code 404. Files are served under
 * /files/. Tests start it in-process; by hand:
 *   mvn -q compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=server.ReplacementServer
 * (optional -Dexec.args=path/to/seed.json). It prints its URL, each request and the SMS codes it makes.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    static final String DEFAULT_SEED = "stubs/server/seed.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Routes routes = new Routes();
    private final String url;

    private ReplacementServer(Store store) throws IOException {
        this.store = store;
        // The endpoint groups, one line each.
        AccountApi.register(routes);
        CatalogApi.register(routes);
        CertificationApi.register(routes);
        EnrolApi.register(routes);
        OrderApi.register(routes);
        ProfileApi.register(routes);
        StudyApi.register(routes);
        CircleApi.register(routes);
        MineApi.register(routes);
        ManageApi.register(routes);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        AppInfoApi.register(routes, http, store);
        VideoApi.register(routes, http, store);
        http.createContext("/files/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveApi(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1 and a free port, its store seeded from this file. */
    public static ReplacementServer start(String seedFile) throws IOException {
        ReplacementServer server = new ReplacementServer(Store.load(seedFile));
        server.http.start();
        log("listening at " + server.url + " (seed " + seedFile + ")");
        return server;
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        store.close();
        log("stopped " + url);
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        int status = 200;
        ApiRequest request = null;
        try {
            request = new ApiRequest(exchange, store, url);
            Routes.Endpoint endpoint = routes.find(request.path);
            if (endpoint == null) {
                throw new ApiException(404, "接口不存在: " + request.path);
            }
            Reply reply;
            synchronized (store) {
                reply = endpoint.handle(request);
            }
            envelope.addProperty("code", 0);
            envelope.addProperty("message", reply.message);
            envelope.add("data", reply.data == null ? JsonNull.INSTANCE
                    : reply.data instanceof JsonElement ? (JsonElement) reply.data : GSON.toJsonTree(reply.data));
            envelope.addProperty("RecordCount", reply.recordCount());
            for (String cookie : request.cookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
        } catch (ApiException e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
            envelope.addProperty("RecordCount", 0);
        } catch (RuntimeException e) {
            // A fault of this server, not a business error: say so with HTTP 500.
            status = 500;
            e.printStackTrace();
            envelope.addProperty("code", 500);
            envelope.addProperty("message", "服务器内部错误: " + e);
            envelope.add("data", JsonNull.INSTANCE);
            envelope.addProperty("RecordCount", 0);
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (request == null ? "" : request.describe())
                + " -> " + envelope.get("code").getAsInt() + " " + envelope.get("message").getAsString());
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        ApiRequest.readAll(exchange.getRequestBody());
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = store.file(name);
        log(exchange.getRequestMethod() + " /files/" + name + (file == null ? " -> 404" : " -> 200"));
        if (file == null) {
            byte[] body = ("no such file: " + name).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", contentType(name));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        String ext = lower.substring(lower.lastIndexOf('.') + 1);
        switch (ext) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "pdf": return "application/pdf";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    /** Hand run: args[0] is the seed file (default stubs/server/seed.json); runs until killed. */
    public static void main(String[] args) throws Exception {
        final ReplacementServer server = start(args.length > 0 ? args[0] : DEFAULT_SEED);
        System.out.println("Replacement server running at " + server.url() + "  (Ctrl-C stops it)");
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        Thread.currentThread().join();
    }
}
