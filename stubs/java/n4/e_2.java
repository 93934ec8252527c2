// Stand-in for PRDownloader's OnProgressListener (obfuscated n4.e_2); the library is not served here.
package n4;

public interface e_2 {
    /** onProgress */
    void a(j_2 progress);
}
