// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a copy of one node of
// the in-memory tree. Children come in key order, or by a child's value when the query asked for
// it; getValue(Class) fills an object through its setters or the fields named by its getters.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String part : path.split("/")) node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node, null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) children.add(new DataSnapshot((String) e.getKey(), e.getValue(), null));
        }
        Comparator<DataSnapshot> byKey = (a, b) -> compareKeys(a.key, b.key);
        children.sort(orderBy == null ? byKey : Comparator.<DataSnapshot>comparingInt(c -> rank(c.child(orderBy).value))
                .thenComparing((a, b) -> compareValues(a.child(orderBy).value, b.child(orderBy).value)).thenComparing(byKey));
        return children;
    }

    /** Integer keys first, in numeric order, then the others as strings. */
    private static int compareKeys(String a, String b) {
        // Only keys of 1 to 9 digits count as integers here, while the database puts every key
        // that parses as a 32-bit integer first, so a key such as 2000000000 sorts among the
        // strings in this stub but among the integers there.
        boolean ai = a.matches("-?\\d{1,9}"), bi = b.matches("-?\\d{1,9}");
        if (ai && bi) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        return ai ? -1 : bi ? 1 : a.compareTo(b);
    }

    /** The database's order of kinds: missing, false/true, numbers, strings, objects. */
    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static int compareValues(Object a, Object b) {
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        if (type == Object.class || type.isInstance(v)) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Integer.class || type == int.class) return n.intValue();
            if (type == Long.class || type == long.class) return n.longValue();
            if (type == Double.class || type == double.class) return n.doubleValue();
            if (type == Float.class || type == float.class) return n.floatValue();
        }
        if (v instanceof Boolean && type == boolean.class) return v;
        if (v instanceof String && type.isEnum()) return enumValue(type, (String) v);
        if (v instanceof Map && List.class.isAssignableFrom(type)) return new ArrayList<>(((Map<?, ?>) v).values());
        if (!(v instanceof Map) || type.isPrimitive() || type.getName().startsWith("java.")) {
            // Both failures in this method throw a plain RuntimeException here, where the library
            // throws DatabaseException, a subclass of it, so a catch written for DatabaseException
            // does not catch them.
            throw new RuntimeException("Failed to convert value of type " + v.getClass().getName() + " to " + type.getName());
        }
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object bean = ctor.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) setProperty(bean, (String) e.getKey(), e.getValue());
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Class " + type.getName() + " cannot be filled from the database", e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class<? extends Enum>) type, name);
    }

    /** A public setter of the name, else a public field, else a field that a public getter names. */
    private static void setProperty(Object bean, String name, Object v) throws ReflectiveOperationException {
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals("set" + cap) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                m.invoke(bean, convert(v, m.getParameterTypes()[0]));
                return;
            }
        }
        // A key with no setter and no matching field is skipped silently here; the library's
        // mapper logs a warning naming the missing property.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.getName().equals(name) || Modifier.isStatic(f.getModifiers())) continue;
                if (Modifier.isPublic(f.getModifiers()) || hasGetter(bean.getClass(), cap)) {
                    f.setAccessible(true);
                    f.set(bean, convert(v, f.getType()));
                }
                return;
            }
        }
    }

    private static boolean hasGetter(Class<?> type, String cap) {
        for (Method m : type.getMethods()) {
            if ((m.getName().equals("get" + cap) || m.getName().equals("is" + cap)) && m.getParameterCount() == 0) return true;
        }
        return false;
    }
}
