/*
 * Holds the in-memory records and relations of the local backend, filled by load from a seed JSON
 * file or by the add methods. Each add method gives a record without an id the next value of one
 * counter shared by all kinds (1001, 1002, ...) and fills only the fields the record lacks, so
 * seeded values are kept. Lookups in the relation maps create an empty set on first use. The
 * reply-shape methods build new JSONObjects from stored records, adding derived fields such as
 * like and comment counts, the liked flag and the follow status. Media is looked up by file name,
 * and any non-empty name that was never uploaded still yields bytes: a generated 64x64 PNG for
 * image extensions, 2048 filler bytes otherwise.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * In-memory state of the local backend (stand-in for the app's servers), the seed loader and the
 * JSON shapes the app's parsers read (user_info, video items, sounds, events, comments). Records
 * are JSONObjects keyed by id; relations are sets of ids. Media paths are kept relative
 * ("/media/NAME"); LocalBackend turns them into URLs in each reply. Callers hold the lock.
 */
class Store {
    final Map<String, JSONObject> users = new LinkedHashMap<>(), videos = new LinkedHashMap<>(),
            sounds = new LinkedHashMap<>(), events = new LinkedHashMap<>(), txns = new LinkedHashMap<>();
    final List<JSONObject> comments = new ArrayList<>(), notifications = new ArrayList<>(),
            diamondLog = new ArrayList<>(), cashLog = new ArrayList<>(), reports = new ArrayList<>(),
            feedback = new ArrayList<>(), archive = new ArrayList<>();
    /** video id -> likers; user -> followed users; user -> blocked users; user -> favourite sounds. */
    final Map<String, Set<String>> likes = new HashMap<>(), following = new HashMap<>(),
            blocks = new HashMap<>(), favs = new HashMap<>();
    /** event id -> (user id -> time "H:M:S"). */
    final Map<String, Map<String, String>> participants = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    /** banners, awards, plans, diamondPacks, exchange, diamondThreshold. */
    JSONObject config = new JSONObject();
    private int nextId = 1000;

    String newId() {
        return String.valueOf(++nextId);
    }

    // ---- seed -------------------------------------------------------------------------------

    void load(File f) throws IOException {
        try {
            JSONObject s = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            for (JSONObject u : each(s.optJSONArray("users"))) addUser(u);
            for (JSONObject x : each(s.optJSONArray("sounds"))) addSound(x);
            for (JSONObject v : each(s.optJSONArray("videos"))) addVideo(v);
            for (JSONObject e : each(s.optJSONArray("events"))) events.put(e.optString("id"), def(e, "status", "ENABLED", "created_at", now()));
            for (JSONObject c : each(s.optJSONArray("comments"))) addComment(c.optString("video_id"), c.optString("fb_id"), c.optString("comment"));
            relation(s.optJSONObject("likes"), likes);
            relation(s.optJSONObject("follows"), following);
            if (s.optJSONObject("config") != null) config = s.optJSONObject("config");
        } catch (JSONException e) {
            throw new IOException("bad seed " + f, e);
        }
    }

    private static void relation(JSONObject o, Map<String, Set<String>> into) {
        if (o == null) return;
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            JSONArray a = o.optJSONArray(k);
            for (int i = 0; a != null && i < a.length(); i++) set(into, k).add(a.optString(i));
        }
    }

    JSONObject addUser(JSONObject u) {
        String id = u.optString("fb_id");
        if (id.isEmpty()) put(u, "fb_id", id = newId());
        def(u, "username", "user" + id, "first_name", "", "last_name", "", "gender", "", "email", "", "phone", "",
                "password", "", "verified", "0", "acceptdiamonds", "1", "bio", "", "profile_pic", "/media/pic_" + id + ".png",
                "signup_type", "", "code", "REF" + id, "referred_by", "", "category", "-", "diamonds", 0, "earned", 0,
                "converted", 0, "credit", 0, "balance", 0, "tokon", "", "created", now());
        users.put(id, u);
        return u;
    }

    JSONObject addSound(JSONObject x) {
        String id = x.optString("id");
        if (id.isEmpty()) put(x, "id", id = newId());
        def(x, "sound_name", "", "description", "", "section", "Uploads", "thum", "/media/sound_" + id + ".png",
                "mp3", "/API/media/sound_" + id + ".mp3", "acc", "/API/media/sound_" + id + ".aac", "created", now());
        sounds.put(id, x);
        return x;
    }

    JSONObject addVideo(JSONObject v) {
        String id = v.optString("id");
        if (id.isEmpty()) put(v, "id", id = newId());
        def(v, "kind", "video", "sound_id", "", "description", "", "video", "/media/video_" + id + ".mp4",
                "thum", "/media/thum_" + id + ".png", "privacy_type", "Public", "allow_comments", "true",
                "allow_duet", "1", "allowDownload", "1", "category", "", "tag", "", "marked", "0", "views", 0, "created", now());
        def(v, "gif", v.optString("thum"));
        videos.put(id, v);
        return v;
    }

    JSONObject addComment(String videoId, String fbId, String text) {
        JSONObject c = o("id", newId(), "video_id", videoId, "fb_id", fbId, "comments", text, "created", now());
        comments.add(c);
        return c;
    }

    void notify(String to, String from, String action, String title, String message, String videoId) {
        if (to.equals(from) || !users.containsKey(to)) return;
        JSONObject f = user(from), v = videos.get(videoId);
        notifications.add(o("type", "panel", "to", to, "fb_id", from, "title", title, "message", message,
                "action_type_", action, "image", f.optString("profile_pic"), "icon", f.optString("profile_pic"),
                "content_icon", v == null ? "" : v.optString("thum"), "video_id", videoId, "created", now()));
    }

    // ---- queries ----------------------------------------------------------------------------

    /** The user, or an empty record (so replies for a deleted owner still parse). */
    JSONObject user(String id) {
        JSONObject u = users.get(id);
        return u != null ? u : o("fb_id", id);
    }

    static Set<String> set(Map<String, Set<String>> m, String k) {
        return m.computeIfAbsent(k, x -> new HashSet<>());
    }

    boolean follows(String a, String b) {
        return set(following, a).contains(b);
    }

    boolean blocked(String a, String b) {
        return set(blocks, a).contains(b) || set(blocks, b).contains(a);
    }

    int followers(String id) {
        int n = 0;
        for (Set<String> s : following.values()) if (s.contains(id)) n++;
        return n;
    }

    boolean visible(JSONObject v, String viewer) {
        String owner = v.optString("fb_id");
        return (owner.equals(viewer) || !"private".equalsIgnoreCase(v.optString("privacy_type"))) && !blocked(viewer, owner);
    }

    /** Videos of a kind (null: all) that the viewer may see and the filter keeps, newest first. */
    List<JSONObject> list(String kind, String viewer, Predicate<JSONObject> keep) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject v : videos.values())
            if ((kind == null || kind.equals(v.optString("kind"))) && visible(v, viewer) && keep.test(v)) l.add(v);
        Collections.reverse(l);
        return l;
    }

    List<JSONObject> commentsOf(String videoId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) if (c.optString("video_id").equals(videoId)) l.add(c);
        return l;
    }

    boolean subscribed(JSONObject u) {
        JSONObject s = u.optJSONObject("subscription");
        return s != null && s.optString("end_date").compareTo(today()) >= 0;
    }

    int threshold() {
        return config.optInt("diamondThreshold", 500);
    }

    // ---- reply shapes -----------------------------------------------------------------------

    JSONObject userInfo(JSONObject u) {
        return pick(u, "fb_id", "username", "first_name", "last_name", "profile_pic", "verified", "acceptdiamonds", "bio", "gender", "signup_type");
    }

    JSONObject soundJson(JSONObject s, String viewer) {
        return o("id", s.optString("id"), "sound_name", s.optString("sound_name"), "description", s.optString("description"),
                "section", s.optString("section"), "thum", s.optString("thum"), "created", s.optString("created"),
                "fav", set(favs, viewer).contains(s.optString("id")) ? "1" : "0",
                "audio_path", o("mp3", s.optString("mp3"), "acc", s.optString("acc")));
    }

    JSONObject videoJson(JSONObject v, String viewer) {
        String id = v.optString("id"), owner = v.optString("fb_id");
        JSONObject u = user(owner), s = sounds.get(v.optString("sound_id"));
        JSONObject sound = s != null ? soundJson(s, viewer) : o("id", "", "sound_name", "original sound - " + u.optString("username"),
                "thum", u.optString("profile_pic"), "audio_path", o("mp3", "", "acc", ""));
        Set<String> l = set(likes, id);
        return o("fb_id", owner, "user_info", userInfo(u), "sound", sound,
                "count", o("like_count", "" + l.size(), "video_comment_count", "" + commentsOf(id).size(), "view", "" + v.optInt("views")),
                "id", id, "liked", l.contains(viewer) ? "1" : "0", "followStatus", follows(viewer, owner),
                "video", v.optString("video"), "thum", v.optString("thum"), "gif", v.optString("gif"),
                "description", v.optString("description"), "privacy_type", v.optString("privacy_type"),
                "allow_comments", v.optString("allow_comments"), "allow_duet", v.optString("allow_duet"),
                "allowDownload", v.optString("allowDownload"), "marked", v.optString("marked"), "tag", v.optString("tag"),
                "category", v.optString("category"), "type", v.optString("kind"), "created", v.optString("created"));
    }

    JSONArray videosJson(List<JSONObject> l, String viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject v : l) a.put(videoJson(v, viewer));
        return a;
    }

    /** An event with snake_case keys (JSON parsers) and the PlanItem field names (Gson). */
    JSONObject eventJson(JSONObject e, String viewer) {
        JSONObject j = copy(e);
        put(j, "isParticipate", participants.getOrDefault(e.optString("id"), Map.of()).containsKey(viewer) ? "true" : "false");
        return put(put(put(put(j, "startDate", e.optString("start_date")), "endDate", e.optString("end_date")),
                "profileImage", e.optString("profile_image")), "createdAt", e.optString("created_at"));
    }

    JSONArray eventsJson(String viewer, boolean enabledOnly) {
        JSONArray a = new JSONArray();
        for (JSONObject e : events.values())
            if (!enabledOnly || "ENABLED".equalsIgnoreCase(e.optString("status"))) a.put(eventJson(e, viewer));
        return a;
    }

    JSONObject commentJson(JSONObject c) {
        JSONObject u = user(c.optString("fb_id")), v = videos.get(c.optString("video_id"));
        return put(put(put(copy(c), "comment_id", c.optString("id")), "user_info", userInfo(u)),
                "video_owner", v == null ? "" : v.optString("fb_id"));
    }

    // ---- media ------------------------------------------------------------------------------

    static boolean isImage(String name) {
        return name.matches("(?i).*\\.(png|jpe?g|webp|gif)$");
    }

    /** Stored bytes, else made-up ones: a solid PNG for image names, filler for others. */
    byte[] media(String name) {
        if (name.isEmpty()) return null;
        byte[] b = media.get(name);
        if (b != null) return b;
        if (isImage(name)) return png(0x303030 | (name.hashCode() & 0xCFCFCF), 64, 64);
        byte[] f = new byte[2048];
        for (int i = 0; i < f.length; i++) f[i] = (byte) (name.hashCode() + i);
        return f;
    }

    /** Keeps uploaded bytes under a new name and returns its path ("/media/NAME"). */
    String keep(byte[] data, String prefix, String fileName) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = prefix + "_" + newId() + ext.toLowerCase(Locale.ROOT);
        media.put(name, data);
        return "/media/" + name;
    }

    static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- JSON helpers -----------------------------------------------------------------------

    static JSONObject put(JSONObject j, String k, Object v) {
        try {
            j.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    /** Puts each key/value pair that the object does not hold yet. */
    static JSONObject def(JSONObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (!j.has((String) kv[i])) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject j = new JSONObject();
        for (String k : keys) put(j, k, from.optString(k));
        return j;
    }

    static JSONObject copy(JSONObject j) {
        try {
            return new JSONObject(j.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONArray arr(Collection<?> c) {
        JSONArray a = new JSONArray();
        for (Object x : c) a.put(x);
        return a;
    }

    static List<JSONObject> each(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, page - 1) * size;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    static JSONObject ok(Object msg) {
        return o("code", "200", "msg", msg);
    }

    static JSONObject fail(String msg) {
        return o("code", "201", "msg", msg);
    }

    /** Reply for Retrofit models, which read code or status, and msg or message. */
    static JSONObject status(String code, String msg) {
        return o("code", code, "status", code, "msg", msg, "message", msg);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }
}
