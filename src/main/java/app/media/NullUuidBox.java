package app.media;

import com.googlecode.mp4parser.boxes.piff.ProtectionSpecificHeader;

import java.nio.ByteBuffer;
import java.util.UUID;

public class NullUuidBox extends ProtectionSpecificHeader {

    public static UUID ZERO_UUID;

    static {
        ZERO_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
        // Runs only once, when this class is first initialized. Until then ZERO_UUID is not in
        // the registry.
        uuidRegistry.put(ZERO_UUID, NullUuidBox.class);
    }

    ByteBuffer content;

    @Override
    public UUID getSystemId() {
        return ZERO_UUID;
    }

    /**
     * Returns whatever parse() last stored, or null before any call.
     */
    @Override
    public ByteBuffer getData() {
        return content;
    }

    @Override
    public void parse(ByteBuffer content) {
        this.content = content;
    }
}
