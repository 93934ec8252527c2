package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (not part of the app): a small HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver) that keeps users, videos, sounds, likes, comments, follows, blocks,
 * wallets, events... in memory (Store) and answers each endpoint by the LAST segment of the
 * request path (Endpoints), whatever host the app's URL named. Bodies may be JSON
 * (app.common.ApiClient), url-encoded forms or multipart (Retrofit, UploadManager); query
 * parameters and the "fb-id" header are merged in. Files under any ".../media/NAME" path are
 * served from memory (uploads) or made on the fly (a solid-colour PNG for image names, filler
 * bytes for audio/video names). Reply paths starting with "/media/" or "/API/" get the base URL.
 *
 * Use: {@code LocalBackend b = LocalBackend.start();} ... {@code b.stop();}. start() loads the seed
 * file named by the system property "selmerio.seed" (default stubs/backend/seed.json) when it
 * exists, binds a free port and sets the system property "selmerio.backend" to the base URL.
 */
public class LocalBackend {
    public static final String PROPERTY = "selmerio.backend";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Store store = new Store();
    private final Map<String, Function<Req, Object>> table;
    private final String base;
    private final Gateway gateway;

    private LocalBackend(String seed) throws IOException {
        if (seed != null && new File(seed).isFile()) store.load(new File(seed));
        Endpoints endpoints = new Endpoints(store);
        table = endpoints.table;
        gateway = endpoints.gateway;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(PROPERTY, base);
    }

    public static LocalBackend start() {
        return start(System.getProperty("selmerio.seed", "stubs/backend/seed.json"));
    }

    /** Starts with the given seed file (null or a missing file: empty state). */
    public static LocalBackend start(String seedFile) {
        try {
            return new LocalBackend(seedFile);
        } catch (IOException e) {
            throw new IllegalStateException("local backend did not start", e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        awaitAppRequests();
        server.stop(0);
        pool.shutdownNow();
        if (base.equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
    }

    /**
     * Waits (at most 5 s) until the app's ApiClient has no request in flight, so each reply or
     * failure is posted while the test that asked for it runs, not into the next test's looper.
     */
    private static void awaitAppRequests() {
        try {
            java.lang.reflect.Field field = app.common.ApiClient.class.getDeclaredField("executor");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor app = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
            for (int i = 0; i < 500 && app.getTaskCount() != app.getCompletedTaskCount(); i++) Thread.sleep(10);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A test's own call: the payment gateway confirmed this transaction (payments stay unpaid otherwise). */
    public void markPaid(String transactionId) {
        synchronized (store) {
            JSONObject t = store.txns.get(transactionId);
            if (t != null) Store.put(t, "paid", true);
        }
    }

    /** A test's own call: the merchant settings (id, password, keys) the payment gateway stand-in knows. */
    public void gatewayKeys(payment.atom.PaymentConfig keys) {
        synchronized (store) {
            gateway.keys = keys;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        LocalBackend b = args.length > 0 ? start(args[0]) : start();
        System.out.println("Local backend at " + b.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            int m = path.indexOf("/media/");
            if (m >= 0) {
                byte[] data;
                synchronized (store) {
                    data = store.media(path.substring(path.lastIndexOf('/') + 1));
                }
                send(ex, data == null ? 404 : 200, mime(path), data == null ? new byte[0] : data);
                return;
            }
            String name = path.replaceAll("/+$", "");
            name = name.substring(name.lastIndexOf('/') + 1).trim();
            Function<Req, Object> h = table.get(name.toLowerCase(Locale.ROOT));
            Object reply;
            if (h == null) {
                send(ex, 404, "application/json", Store.o("code", "404", "msg", "Unknown endpoint " + name).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex);
            synchronized (store) {
                reply = h.apply(r);
            }
            if (reply instanceof JSONObject) reply = absolute(new JSONObject(reply.toString())); // a copy: state stays as stored
            send(ex, 200, "application/json; charset=utf-8", String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            try {
                send(ex, 500, "application/json", Store.o("code", "500", "msg", String.valueOf(t)).toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static String mime(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (Store.isImage(p)) return "image/png";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".aac")) return "audio/aac";
        return "application/octet-stream";
    }

    /** Stored media paths ("/media/x", "/API/media/x") become URLs of this server. */
    private Object absolute(Object v) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Store.put(o, k, absolute(o.opt(k)));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) {
                try {
                    a.put(i, absolute(a.opt(i)));
                } catch (Exception ignored) {
                }
            }
        } else if (v instanceof String && (((String) v).startsWith("/media/") || ((String) v).startsWith("/API/"))) {
            return base + v;
        }
        return v;
    }

    /** One request: its parameters from the query, the body (JSON, form or multipart) and headers. */
    static final class Req {
        final JSONObject p = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                multipart(body, type);
            } else if (text.startsWith("{")) {
                try {
                    JSONObject j = new JSONObject(text);
                    for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                        String k = it.next();
                        Store.put(p, k, j.opt(k));
                    }
                } catch (Exception e) {
                    form(text);
                }
            } else {
                form(text);
            }
            String fb = ex.getRequestHeaders().getFirst("fb-id");
            if (fb != null && s("fb_id").isEmpty()) Store.put(p, "fb_id", fb);
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) Store.put(p, dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
        private static final Pattern FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

        private void multipart(byte[] body, String type) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!b.find()) return;
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher n = NAME.matcher(head), f = FILE.matcher(head);
                if (!n.find()) continue;
                byte[] raw = data.getBytes(StandardCharsets.ISO_8859_1);
                if (f.find()) {
                    files.put(n.group(1), raw);
                    fileNames.put(n.group(1), f.group(1));
                } else {
                    Store.put(p, n.group(1), new String(raw, StandardCharsets.UTF_8));
                }
            }
        }

        /** The first non-empty value among the given names, or "". */
        String s(String... names) {
            for (String n : names) {
                Object v = p.opt(n);
                if (v != null && v != JSONObject.NULL && !String.valueOf(v).trim().isEmpty()) return String.valueOf(v).trim();
            }
            return "";
        }

        int i(int def, String... names) {
            try {
                return (int) Double.parseDouble(s(names));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }
}
