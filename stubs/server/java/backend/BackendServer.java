/*
 * Stand-in for the app's back-end server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the paths the app calls (http://203.0.113.10:8081/..., the news API,
 * the payment gateway and the resume API) from what it stores. Its starting data is the JSON files in
 * stubs/server/data (each top-level key a table of rows); small files (PDFs, images) lie in
 * stubs/server/data/files and are served under /files/. Each area of the app registers its paths in a
 * *Routes class beside this one. The app reaches it when the system property ait.server holds its URL.
 * Run alone: java backend.BackendServer [port]; tests start it in-process with start(0).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** One path's handler: answers a JSONObject, JSONArray, String or byte[]. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** What a request sent: its method, path, and its query and form params together. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        /** The Host header the request came with ("" when none), e.g. to build URLs of /files/. */
        public String host = "";

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        /** The param's value, "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final File dataDir;
    private final JSONObject db = new JSONObject();
    /** What the server printed on its console, line by line (tests read it). */
    public final List<String> console = Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(int port, File dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".json")) {
                    JSONObject part = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    for (java.util.Iterator<String> it = part.keys(); it.hasNext(); ) {
                        String key = it.next();
                        db.put(key, part.get(key));
                    }
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        DeviceRoutes.register(this);
        AccountRoutes.register(this);
        LeadRoutes.register(this);
        HomeRoutes.register(this);
        ForumRoutes.register(this);
        CatalogueRoutes.register(this);
        ProductRoutes.register(this);
        CareerRoutes.register(this);
        ResumeRoutes.register(this);
        route("/files/", req -> Files.readAllBytes(file(req.path.substring("/files/".length())).toPath()));
    }

    /** Starts a server on the port (0: a free one) with the data under stubs/server/data. */
    public static BackendServer start(int port) throws IOException, JSONException {
        BackendServer server = new BackendServer(port, new File(System.getProperty("backend.data", "stubs/server/data")));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("backend stand-in on " + server.url());
    }

    /** The base URL to put in ait.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a path; a path ending in / takes everything under it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A table of the store (created empty when absent). */
    public synchronized JSONArray table(String name) {
        JSONArray rows = db.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            try {
                db.put(name, rows);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }

    /** The row of the table whose field holds the value, or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(field))) {
                return row;
            }
        }
        return null;
    }

    /** The id for a new row: one past the table's largest "id". */
    public synchronized int nextId(String table) {
        int max = 0;
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.optJSONObject(i).optInt("id"));
        }
        return max + 1;
    }

    /** Marks a payment id paid at the payment gateway's stand-in; only code holding the server (tests) can. */
    public synchronized void markPaid(String paymentId) throws JSONException {
        table("gateway_paid").put(new JSONObject().put("payment_id", paymentId));
    }

    /** Whether the payment id was marked paid. */
    public synchronized boolean isPaid(String paymentId) {
        return find("gateway_paid", "payment_id", paymentId) != null;
    }

    /** A file of the data folder's files/. */
    public File file(String name) {
        return new File(new File(dataDir, "files"), name);
    }

    /** A data file's bytes as Base64, as the API carries PDFs and images. */
    public String fileBase64(String name) throws IOException {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(file(name).toPath()));
    }

    /** Prints a line on the server's console. */
    public void log(String line) {
        System.out.println("[backend] " + line);
        console.add(line);
    }

    /** {"status": status, "data": data}, the app's usual answer. */
    public static JSONObject answer(boolean status, Object data) throws JSONException {
        return new JSONObject().put("status", status).put("data", data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Route route = routes.get(path);
            if (route == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                        route = e.getValue();
                    }
                }
            }
            Object result;
            if (route == null) {
                code = 404;
                result = "no such path: " + path;
            } else {
                Request request = new Request(exchange.getRequestMethod(), path, params, body);
                String host = exchange.getRequestHeaders().getFirst("Host");
                request.host = host == null ? "" : host;
                synchronized (this) {
                    result = route.handle(request);
                }
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            } else {
                out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
                if (result instanceof String) {
                    type = "text/plain; charset=utf-8";
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            log("error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
