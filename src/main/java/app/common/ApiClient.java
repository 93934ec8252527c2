/*
 * Sends JSON POST requests on background daemon threads and reports each result on the main
 * thread. post resolves the URL, which a system property can redirect. send then writes the body,
 * reads the reply from the input or error stream and turns an empty error reply into errorBody's
 * JSON. Thrown exceptions go to onFailure instead of onResponse.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's JSON requests: the body is POSTed on a background thread and the reply body is
 * handed to the callback on the main thread, whatever its HTTP status. A request that gets no
 * reply reaches {@link ApiCallback2#onFailure}.
 */
public class ApiClient {

    /** When set (e.g. http://127.0.0.1:8080), every app URL goes to this base, path kept. */
    public static final String BACKEND_PROPERTY = "selmerio.backend";

    /**
     * A cached pool reuses idle threads and creates new ones as needed; daemon threads do not keep
     * the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ApiClient");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String resolveUrl(String url) {
        String base = System.getProperty(BACKEND_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        // A URL without "://" has no host part to replace, so it is returned unchanged.
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path < 0 ? base : base + url.substring(path);
    }

    public static void post(Context context, String url, JSONObject body, ApiCallback2 callback) {
        // A null body is sent as an empty object.
        String json = body == null ? "{}" : body.toString();
        String target = resolveUrl(url); // where the app points when the request is made
        executor.execute(() -> {
            String reply;
            try {
                reply = send(target, json);
            } catch (IOException | RuntimeException e) {
                String error = e.toString();
                mainHandler.post(() -> {
                    // A null callback drops the result.
                    if (callback != null) callback.onFailure(error);
                });
                return;
            }
            mainHandler.post(() -> {
                if (callback != null) callback.onResponse(reply);
            });
        });
    }

    private static String send(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take up to 20 seconds, and each read may wait up to 60 seconds.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above put their body on the error stream, which may be null.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String reply = in == null ? "" : read(in);
            // An empty error reply becomes, for a 404, {"code":"500","msg":"HTTP 404"}, so screens
            // see a code either way.
            return reply.isEmpty() && status >= 400 ? errorBody("HTTP " + status) : reply;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The reply a screen gets for a request that failed: {"code":"500","msg":error}. */
    static String errorBody(String error) {
        // The fallback keeps the code when the error text cannot be stored.
        try {
            return new JSONObject().put("code", "500").put("msg", error).toString();
        } catch (JSONException e) {
            return "{\"code\":\"500\"}";
        }
    }
}
