// Stand-in for OmRecorder's AudioChunk (obfuscated lm.b_2); the library is not served here.
package lm;

public class b_2 {
    /** The samples, as bytes; only the first readCount are valid. */
    public final byte[] bytes;
    public final int readCount;

    public b_2(byte[] bytes, int readCount) {
        this.bytes = bytes;
        this.readCount = readCount;
    }
}
