package app.media;

import com.googlecode.mp4parser.boxes.piff.a_2;

import java.nio.ByteBuffer;
import java.util.UUID;

public class NullUuidBox extends a_2 {

    public static UUID ZERO_UUID;

    static {
        ZERO_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
        // Runs only once, when this class is first initialized. Until then ZERO_UUID is not in
        // a_2.a.
        a_2.a.put(ZERO_UUID, NullUuidBox.class);
    }

    ByteBuffer content;

    /**
     * Returns whatever c() last stored, or null before any call.
     */
    @Override
    public ByteBuffer b() {
        return content;
    }

    @Override
    public void c(ByteBuffer content) {
        this.content = content;
    }
}
