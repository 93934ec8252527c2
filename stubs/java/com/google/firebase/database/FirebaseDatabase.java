// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served here): one in-memory
// tree for the process. Values are maps, lists, strings, numbers, booleans or objects (stored by
// their public getters and fields); writes fire the value listeners of every path they touch, on
// the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final int[] lastRandom = new int[12];
    private long lastPushTime;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static String join(String path, String child) {
        // Path segments are not checked for the characters Firebase forbids in keys (., #, $, [,
        // ]); the real database throws a DatabaseException for them, but this stub stores them as
        // given.
        String c = child.replaceAll("^/+|/+$", "");
        return path.isEmpty() ? c : c.isEmpty() ? path : path + "/" + c;
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String part : path.isEmpty() ? new String[0] : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return copy(node);
    }

    /** Sets each path (relative to base) to its value, then tells the listeners of the paths touched. */
    void write(String base, Map<String, Object> values) {
        List<String> changed = new ArrayList<>();
        synchronized (this) {
            // Entries are applied in map order with no check for overlapping paths. Firebase's
            // updateChildren rejects an update in which one path is an ancestor of another, while
            // here a later entry simply overwrites an earlier one.
            for (Map.Entry<String, Object> e : values.entrySet()) {
                String path = join(base, e.getKey());
                set(path, encode(e.getValue()));
                changed.add(path);
            }
        }
        for (Object[] reg : registrations()) {
            String at = ((Query) reg[0]).path;
            for (String path : changed) {
                if (related(at, path)) {
                    deliver(reg, true);
                    break;
                }
            }
        }
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    @SuppressWarnings("unchecked")
    private void set(String path, Object value) {
        String[] parts = path.split("/");
        Map<String, Object> node = root;
        List<Map<String, Object>> trail = new ArrayList<>();
        for (int i = 0; i < parts.length - 1; i++) {
            trail.add(node);
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                node.put(parts[i], next = new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], value);
        for (int i = trail.size() - 1; i >= 0 && node.isEmpty(); i--) {
            trail.get(i).remove(parts[i]);
            node = trail.get(i);
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean keep) {
        Object[] reg = {query, listener};
        if (keep) listeners.add(reg);
        deliver(reg, keep);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        listeners.removeIf(r -> r[1] == listener && ((Query) r[0]).path.equals(query.path));
    }

    private synchronized List<Object[]> registrations() {
        return new ArrayList<>(listeners);
    }

    private void deliver(Object[] reg, boolean onlyWhileListening) {
        Query query = (Query) reg[0];
        DataSnapshot snapshot = new DataSnapshot(query.getKeyOfPath(), read(query.path), query.orderBy);
        main.post(() -> {
            boolean listening;
            synchronized (this) {
                listening = listeners.contains(reg);
            }
            if (listening || !onlyWhileListening) ((ValueEventListener) reg[1]).onDataChange(snapshot);
        });
    }

    /** A chronological, unique child key, as push() makes them. */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        char[] key = new char[20];
        for (int i = 7, t = 0; i >= 0; i--, t++) key[i] = PUSH_CHARS.charAt((int) ((now >>> (6 * t)) & 63));
        if (now != lastPushTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        lastPushTime = now;
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    /** Turns what the app stores into the tree's own form: maps, strings, longs, doubles, booleans. */
    static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) return value;
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        Map<String, Object> out = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(out, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) put(out, String.valueOf(i++), item);
        } else {
            try {
                // Getters and public fields are read without regard to Firebase annotations such
                // as @Exclude or @PropertyName, which Firebase's own object mapper honours.
                for (Method m : value.getClass().getMethods()) {
                    String n = m.getName();
                    int skip = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                    if (skip == 0 || n.length() == skip || m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
                            || m.getDeclaringClass() == Object.class) continue;
                    put(out, Character.toLowerCase(n.charAt(skip)) + n.substring(skip + 1), m.invoke(value));
                }
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) put(out, f.getName(), f.get(value));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to store " + value.getClass().getName(), e);
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static void put(Map<String, Object> out, String key, Object value) {
        Object v = encode(value);
        if (v != null) out.put(key, v);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }
}
