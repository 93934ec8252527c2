package media.descriptor;

import java.nio.ByteBuffer;

/**
 * An MPEG-4 descriptor: a tag byte, the content size in 7-bit groups (high bit set on all but the
 * last byte), then the content.
 */
public abstract class BaseDescriptor {
    int tag;
    int sizeOfInstance;

    /** Size of the content alone. */
    abstract int getSizeOfInstance();

    /** Reads the content (without tag and size) from the buffer. */
    public abstract void parse(ByteBuffer byteBuffer);

    private static int sizeBytes(int size) {
        int count = 1;
        for (int rest = size >>> 7; rest > 0; rest >>>= 7) {
            count++;
        }
        return count;
    }

    /** Whole size: tag, size bytes and content. */
    public int getSize() {
        return 1 + sizeBytes(getSizeOfInstance()) + getSizeOfInstance();
    }

    public void writeSize(ByteBuffer bb, int size) {
        for (int i = sizeBytes(size) - 1; i >= 0; i--) {
            bb.put((byte) (((size >>> (7 * i)) & 0x7f) | (i > 0 ? 0x80 : 0)));
        }
    }
}
