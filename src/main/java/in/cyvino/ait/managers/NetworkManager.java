/*
 * Runs HTTP requests off the main thread and hands the results back on it. doPost and doGet only
 * queue a task on the shared pool. The task builds the final URL through resolveUrl, with
 * encodeParams for the body or query, and execute opens the connection, sends, reads and reports.
 * Each result that execute reaches goes through one deliver call, which posts onResponse to the
 * main looper. Callbacks therefore arrive in the order requests finish, not the order they were
 * sent. Nothing here calls onJsonResponse.
 */
package in.cyvino.ait.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import in.cyvino.ait.component.NetworkCallback;

/**
 * Plain HTTP requests. Each request runs on a small background pool and its result is posted to
 * the main thread through NetworkCallback.onResponse:
 * STATUS_OK (0) with the body on HTTP 200; STATUS_HTTP_ERROR (-1) with a null body when the server
 * answers with another code; STATUS_NETWORK_ERROR (-2) with a null body when the connection fails.
 *
 * When the system property "ait.server" holds a base URL (e.g. http://127.0.0.1:8081), every
 * request goes to that base with the request's own path and query instead of its own host.
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";

    public static final int STATUS_OK = 0;
    public static final int STATUS_HTTP_ERROR = -1;
    public static final int STATUS_NETWORK_ERROR = -2;

    private static final String SERVER_PROPERTY = "ait.server";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Shared by all instances, so at most four requests run at once and the rest wait in the
     * queue. Daemon threads do not keep the process alive on their own.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ait-network");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context mContext;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread created
     * this manager.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public NetworkManager(Context context) {
        mContext = context;
    }

    /**
     * POSTs params form-encoded. A null map sends an empty body; a null value is sent as "".
     */
    public void doPost(final Map<String, String> params, final String url, final String tag,
                       final int requestCode, final NetworkCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is encoded to bytes before connecting, so its length is known for
                    // fixed-length streaming.
                    byte[] body = encodeParams(params).getBytes("UTF-8");
                    execute("POST", resolveUrl(url), body, tag, requestCode, callback);
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure is reported as a network error, so the caller still gets
                    // a callback.
                    deliver(callback, STATUS_NETWORK_ERROR, null, requestCode);
                }
            }
        });
    }

    /**
     * GETs url, with params appended to its query when the map is not null.
     */
    public void doGet(final Map<String, String> params, final String url, final String tag,
                      final int requestCode, final NetworkCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String target = resolveUrl(url);
                if (params != null && !params.isEmpty()) {
                    target = target + (target.contains("?") ? "&" : "?") + encodeParams(params);
                }
                // A null body tells execute to skip the output stream.
                execute("GET", target, null, tag, requestCode, callback);
            }
        });
    }

    private void execute(String method, String target, byte[] body, String tag, int requestCode,
                         NetworkCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Caching is turned off so each request reaches the server.
            connection.setUseCaches(false);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length mode sends a Content-Length header and streams the body without
                // buffering it again.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // getResponseCode sends the request if it has not gone yet, then blocks until the
            // status line arrives or a timeout hits.
            int code = connection.getResponseCode();
            // Only exactly 200 counts as success. Any other code, including 201 or 204, comes back
            // as STATUS_HTTP_ERROR with no body.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, tag + ": HTTP " + code + " from " + target);
                deliver(callback, STATUS_HTTP_ERROR, null, requestCode);
                return;
            }
            // readBody runs before deliver, so a failed read goes to the catch and is reported
            // once as a network error.
            deliver(callback, STATUS_OK, readBody(connection.getInputStream()), requestCode);
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well, for example the ClassCastException when target
            // is not an http or https URL, so the caller still hears back.
            Log.d(TAG, tag + ": request to " + target + " failed: " + e);
            deliver(callback, STATUS_NETWORK_ERROR, null, requestCode);
        } finally {
            if (connection != null) {
                // Releases the connection whatever the outcome.
                connection.disconnect();
            }
        }
    }

    private void deliver(final NetworkCallback callback, final int status, final String body,
                         final int requestCode) {
        // With a null callback the request still runs, but its result is dropped.
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(status, body, requestCode);
            }
        });
    }

    /**
     * Sends the request to the "ait.server" base when that property is set, keeping the
     * request's path and query; otherwise returns url unchanged.
     */
    public static String resolveUrl(String url) {
        // The property is read on every call, so setting or clearing it affects the next request.
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.trim().isEmpty()) {
            return url;
        }
        base = base.trim();
        // Trailing slashes are removed so that joining with a path that starts with / leaves a
        // single slash.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        try {
            String file = new URL(url).getFile();
            // A URL with no path gives an empty file, which becomes "/".
            if (!file.startsWith("/")) {
                file = "/" + file;
            }
            return base + file;
        } catch (IOException e) {
            // A url that cannot be parsed is returned as it is. new URL in execute then fails on
            // it and reports a network error.
            return url;
        }
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // A null map gives an empty string, which doPost sends as a zero-length body. doGet never
        // gets here with null, because it checks first.
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with & in the map's iteration order.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Keys and values are form-encoded, so a space becomes + and any & or = inside
                // them is escaped. A null key becomes the text "null".
                builder.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                builder.append('=');
                String value = entry.getValue() == null ? "" : entry.getValue();
                builder.append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole body is buffered and decoded as UTF-8, whatever charset the server
            // declares.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}
