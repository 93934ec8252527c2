/*
 * Every writer made by nested() shares the same android.util.JsonWriter. Each writer tracks at
 * most one open child, and every write first goes through ready(). ready() closes that child and
 * then any child it has in turn, so output stays well formed whichever context an encoder writes
 * to last. close() does the same before flushing.
 */
package json;

import android.util.Base64;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes one value as JSON: nulls, numbers, arrays, collections and maps directly, other objects
 * through the encoder registered for their class (object encoders as a JSON object, value
 * encoders as a single value), or the fallback encoder. The encoders write back through this
 * context; nested() opens a child object that closes when this context writes again.
 */
final class JsonWriter implements ObjectEncoderContext, ValueEncoderContext {
    private final android.util.JsonWriter out;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final ObjectEncoder<Object> fallbackEncoder;
    private JsonWriter child;

    JsonWriter(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder,
            boolean indent) {
        this(new android.util.JsonWriter(writer), objectEncoders, valueEncoders, fallbackEncoder);
        if (indent) {
            // The two-space indent applies only to the top-level writer. Children share the same
            // stream and so share the indent.
            out.setIndent("  ");
        }
    }

    private JsonWriter(android.util.JsonWriter out, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Closing works from the deepest child up. After nested("a"), then nested("b") on that child,
     * a parent write ends "b" first and then "a", and only then writes its own value.
     */
    private android.util.JsonWriter ready() throws IOException {
        if (child != null) {
            child.ready();
            out.endObject();
            child = null;
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    JsonWriter add(Object o, boolean inline) throws IOException {
        // Inlining writes an object's fields straight into the enclosing object, with no braces of
        // its own. Values that cannot be given fields are therefore refused here.
        if (inline && (o == null || o instanceof Number || o instanceof CharSequence
                || o instanceof Boolean || o instanceof Collection || o instanceof Map
                || o.getClass().isArray())) {
            throw new EncodingException("Only objects can be inlined, got " + o);
        }
        if (o == null) {
            ready().nullValue();
        } else if (o instanceof Number) {
            ready().value((Number) o);
        } else if (o instanceof byte[]) {
            add((byte[]) o);
        } else if (o.getClass().isArray()) {
            ready().beginArray();
            // Array reflection also covers primitive arrays such as int[], which cannot be cast to
            // Object[].
            for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) {
                add(java.lang.reflect.Array.get(o, i), false);
            }
            out.endArray();
        } else if (o instanceof Collection) {
            ready().beginArray();
            for (Object item : (Collection<?>) o) {
                add(item, false);
            }
            out.endArray();
        } else if (o instanceof Map) {
            ready().beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                // Keys go through String.valueOf, so a null key is written as the name "null".
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            out.endObject();
        } else if (objectEncoders.containsKey(o.getClass())) {
            encodeObject((ObjectEncoder<Object>) objectEncoders.get(o.getClass()), o, inline);
        } else if (valueEncoders.containsKey(o.getClass())) {
            ((ValueEncoder<Object>) valueEncoders.get(o.getClass())).encode(o, this);
        } else if (o instanceof Enum) {
            // An enum is written as its constant name unless an encoder is registered for its
            // class, because the encoder lookups come first.
            add(((Enum<?>) o).name());
        } else {
            encodeObject(fallbackEncoder, o, inline);
        }
        return this;
    }

    private void encodeObject(ObjectEncoder<Object> encoder, Object o, boolean inline)
            throws IOException {
        // An inline object adds no braces, so its encoder's fields land in the object that is
        // already open.
        if (!inline) {
            ready().beginObject();
        }
        encoder.encode(o, this);
        if (!inline) {
            // ready() runs before the object is ended, so a nested object the encoder left open is
            // closed inside it.
            ready().endObject();
        }
    }

    void close() throws IOException {
        // close() ends any open nested objects and flushes, but does not close the underlying
        // stream.
        ready().flush();
    }

    @Override
    public JsonWriter add(String name, Object o) throws IOException {
        // The name is written first, then the value. Writing the name also closes any open child.
        ready().name(name);
        return add(o, false);
    }

    @Override
    public JsonWriter add(String name, double value) throws IOException {
        ready().name(name).value(value);
        return this;
    }

    @Override
    public JsonWriter add(String name, int value) throws IOException {
        ready().name(name).value(value);
        return this;
    }

    @Override
    public JsonWriter add(String name, long value) throws IOException {
        ready().name(name).value(value);
        return this;
    }

    @Override
    public JsonWriter add(String name, boolean value) throws IOException {
        ready().name(name).value(value);
        return this;
    }

    @Override
    public JsonWriter add(FieldDescriptor field, Object o) throws IOException {
        return add(field.getName(), o);
    }

    @Override
    public JsonWriter add(FieldDescriptor field, float value) throws IOException {
        // There is no (String, float) overload, so the float widens and goes through the double
        // one.
        return add(field.getName(), value);
    }

    @Override
    public JsonWriter add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonWriter add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonWriter add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonWriter add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonWriter inline(Object o) throws IOException {
        return add(o, true);
    }

    @Override
    public JsonWriter nested(String name) throws IOException {
        // The new child becomes the only tracked child. Calling nested again, or writing anything
        // to this context, ends it first.
        ready().name(name).beginObject();
        child = new JsonWriter(out, objectEncoders, valueEncoders, fallbackEncoder);
        return child;
    }

    @Override
    public JsonWriter nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public JsonWriter add(String value) throws IOException {
        ready().value(value);
        return this;
    }

    @Override
    public JsonWriter add(float value) throws IOException {
        ready().value(value);
        return this;
    }

    @Override
    public JsonWriter add(double value) throws IOException {
        ready().value(value);
        return this;
    }

    @Override
    public JsonWriter add(int value) throws IOException {
        ready().value(value);
        return this;
    }

    @Override
    public JsonWriter add(long value) throws IOException {
        ready().value(value);
        return this;
    }

    @Override
    public JsonWriter add(boolean value) throws IOException {
        ready().value(value);
        return this;
    }

    @Override
    public JsonWriter add(byte[] bytes) throws IOException {
        // A null array becomes an empty string rather than JSON null. NO_WRAP keeps line breaks
        // out of the encoded string.
        ready().value(bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP));
        return this;
    }
}
