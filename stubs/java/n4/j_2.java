// Stand-in for PRDownloader's Progress (obfuscated n4.j_2); the library is not served here.
package n4;

public class j_2 {
    /** Bytes written so far. */
    public long a;
    /** Total bytes, or -1 when the server did not say. */
    public long b;

    public j_2(long current, long total) {
        this.a = current;
        this.b = total;
    }

    @Override
    public String toString() {
        return "Progress{" + a + "/" + b + "}";
    }
}
