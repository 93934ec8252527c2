/*
 * Collects per-class encoders and builds a DataEncoder that writes JSON through JsonWriter. A
 * class maps to either an ObjectEncoder or a ValueEncoder, never both, because registering one
 * kind removes the other. String, Boolean and Date are registered from the start, and a class with
 * no entry falls to objectEncoder, which throws EncodingException naming the class. The
 * DataEncoder reads the maps, the fallback and the indent flag at each encode call, so builder
 * changes made after createJsonEncoder still apply to later encodes.
 */
package json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

public final class JsonEncoderBuilder implements EncoderConfig<JsonEncoderBuilder> {
    /**
     * Fallback for any class without a registered encoder: encoding fails instead of writing
     * output.
     */
    private static final ObjectEncoder<Object> defaultEncoder = (obj, context) -> {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    };
    private static final ValueEncoder<String> stringEncoder = (obj, context) -> context.add((String) obj);
    private static final ValueEncoder<Boolean> booleanEncoder = (obj, context) -> context.add((Boolean)obj);
    private static final DateEncoder dateEncoder = new DateEncoder();
    /**
     * Per-class encoders; a class appears in at most one of these two maps, as registerEncoder
     * keeps them apart.
     */
    private final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<Class<?>, ObjectEncoder<?>>();
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    private ObjectEncoder<Object> objectEncoder = JsonEncoderBuilder.defaultEncoder;
    private boolean indentOutput = false;

    public JsonEncoderBuilder() {
        registerEncoder(String.class, stringEncoder);
        registerEncoder(Boolean.class, booleanEncoder);
        registerEncoder(Date.class, dateEncoder);
    }

    public DataEncoder createJsonEncoder() {
        return new DataEncoder() {
            @Override
            public void encode(Object obj, Writer writer) throws IOException {
                // Creates a new JsonWriter for each call and passes it the builder's live maps,
                // not copies.
                JsonWriter jsonWriter = new JsonWriter(
                        writer,
                        JsonEncoderBuilder.this.encoders,
                        JsonEncoderBuilder.this.valueEncoders,
                        JsonEncoderBuilder.this.objectEncoder,
                        JsonEncoderBuilder.this.indentOutput);
                jsonWriter.add(obj, false);
                jsonWriter.close();
            }

            @Override
            public String encode(Object obj) {
                StringWriter writer = new StringWriter();
                try {
                    encode(obj, writer);
                } catch (IOException e) {
                    // A StringWriter does not fail.
                }
                return writer.toString();
            }
        };
    }

    /**
     * Applies the given configurator to this builder.
     */
    public JsonEncoderBuilder configure(Configurator configurator) {
        configurator.configure(this);
        return this;
    }


    /**
     * Sets whether the JSON output is indented.
     *
     * @param indent whether to output the JSON in an indented format
     */
    public JsonEncoderBuilder setIndentOutput(boolean indent) {
        indentOutput = indent;
        return this;
    }

    @Override
    public <T> JsonEncoderBuilder registerEncoder(Class<T> clazz, ObjectEncoder<? super T> encoder) {
        encoders.put(clazz, encoder);
        // Dropping the value encoder keeps one encoder per class, and the later registration wins;
        // for example, an ObjectEncoder registered for String replaces the built-in string
        // encoder.
        valueEncoders.remove(clazz);
        return this;
    }

    @Override
    public <T> JsonEncoderBuilder registerEncoder(Class<T> clazz, ValueEncoder<? super T> valueEncoder) {
        valueEncoders.put(clazz, valueEncoder);
        encoders.remove(clazz);
        return this;
    }

    private static final class DateEncoder implements ValueEncoder<Date> {
        /**
         * The 'Z' is literal text, which matches the output only because the static block below
         * fixes the zone to UTC.
         */
        private static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        static {
            isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        @Override
        public void encode(Date date, ValueEncoderContext context) throws IOException {
            context.add(isoDateFormat.format(date));
        }
    }


}
